/*
 * observe picks the media root, builds one status watcher and one watcher per media folder, and
 * starts only those whose folder exists; stop stops them and forgets them. The status watcher gets
 * a ServiceContext holding the scanner, the context and the settings, while the media watchers
 * need only the context to broadcast.
 */
package observer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppPrefs;
import app.core.StatusNotifier;
import app.core.WhatsAppPaths;
import app.state.MediaSettings;
import common.MediaScanner;
import service.ServiceContext;

/**
 * Watches WhatsApp's media folders for the file-observer service. A new file in the images,
 * video, audio or documents folder is announced with a local media-scan broadcast, which
 * NewFileReceiver turns into a saved copy; a new file in the statuses folder posts the new-status
 * notification. Above Q, and where the legacy folder is missing, WhatsApp's media sit under
 * Android/media.
 */
public final class WhatsAppFileObserver {

    private static final String[] MEDIA_FOLDERS = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Audio",
            "WhatsApp Documents"};

    /**
     * Holds only watchers that actually started, so stop never touches one that did not.
     */
    private final List<FileEventListener> listeners = new ArrayList<>();

    public final void observe(Context context, AppPrefs prefs) {
        // Above Q the Android/media root is always used. On Q and below it is used only when the
        // legacy folder is not a directory, so a device on Q that has the legacy folder keeps it.
        String media = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || !new File(WhatsAppPaths.MEDIA_DIR).isDirectory()
                ? WhatsAppPaths.MEDIA_DIR_ANDROID11 : WhatsAppPaths.MEDIA_DIR;
        ServiceContext serviceContext = new ServiceContext(new MediaScanner(), context, new MediaSettings(prefs));
        watch(new StatusNotifier(serviceContext, media + "/.Statuses"));
        for (String folder : MEDIA_FOLDERS) {
            watch(new NewMediaListener(context, media + "/" + folder));
        }
    }

    /** Stops every watch that observe started. */
    public final void stop() {
        for (FileEventListener listener : listeners) {
            listener.stopWatching();
        }
        // Cleared so that a later observe starts from an empty list.
        listeners.clear();
    }

    private void watch(FileEventListener listener) {
        // A folder WhatsApp has not made yet cannot be watched.
        if (new File(listener.path).isDirectory()) {
            listener.start();
            listeners.add(listener);
        }
    }

    /** Announces each file that is written, moved or created in its folder. */
    static final class NewMediaListener extends FileEventListener {

        private final Context context;

        NewMediaListener(Context context, String path) {
            super(path);
            this.context = context;
        }

        @Override
        public void onEvent(int event, String name) {
            // Compared with ==, so an event value carrying any extra bit beside CREATE, MOVED_TO
            // or CLOSE_WRITE is ignored; a null name gives no file to announce.
            if (name != null && (event == FileObserver.CREATE || event == FileObserver.MOVED_TO
                    || event == FileObserver.CLOSE_WRITE)) {
                File file = new File(path, name);
                // Skips folders, and files already gone by the time the event arrives.
                if (file.isFile()) {
                    // A local broadcast reaches only receivers registered in this process; it
                    // carries a file URI for the new file.
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }
            }
        }
    }
}
