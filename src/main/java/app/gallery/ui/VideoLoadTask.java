/*
 * Background loader for the document-tree case. It lists the children of the tree URI and keeps
 * those whose URI ends in .mp4, adding them as MediaFile entries to the list captured at
 * construction. It then posts to the main thread and builds the adapter through VideoStateTask,
 * but only if that list is still the fragment's mediaList. With no context it stops before
 * listing, so the loading layout stays visible.
 */
package app.gallery.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.MediaFile;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

public final class VideoLoadTask implements Runnable {
    public final StatusVideoFragment fragment;
    public final Uri folderUri;
    /** The list of the load that started this task; a later load replaces the fragment's. */
    public final ArrayList list;

    @Override
    public void run() {
        StatusVideoFragment owner = this.fragment;
        Context context = owner.getContext();

        if (context != null) {
            Context context2 = owner.getContext();
            Uri folderUri = this.folderUri;
            // fromTreeUri needs access already granted to this tree; the children come back in the
            // provider's order.
            for (DocumentFile entry : DocumentFile.fromTreeUri(context2, folderUri).listFiles()) {
                String entryUri = entry.getUri().toString();
                if (entryUri.endsWith(".mp4")) {
                    String mainUri = entry.getUri().toString();
                    Log.d("lolo", "MainUri: " + mainUri);
                    // The File wraps the URI string, so both the file and the path hold the
                    // content URI rather than a filesystem path.
                    File file = new File(mainUri);
                    MediaFile mf = new MediaFile(file, entry.getName(), mainUri);
                    // Inserting at index 0 reverses the listing order: entries a.mp4 then b.mp4
                    // give b, a.
                    list.add(0, mf);
                }
            }
            // Only the latest load's list reaches the adapter.
            owner.mainHandler.post(() -> { if (list == owner.mediaList) new VideoStateTask(owner, 0).run(); });
        }
    }

    public VideoLoadTask(StatusVideoFragment fragment, Uri folderUri) {
        super();
        this.fragment = fragment;
        this.folderUri = folderUri;
        this.list = fragment.mediaList;
    }
}
