/*
 * Copies WhatsApp voice notes into a recovery folder as they appear. scanVoiceNotes hands the
 * search for the voice-notes folder to TaskRunnable with kind 16. scanVoiceNotesIn then puts a
 * FileEventObserver on each subfolder, given a ServiceContext over this scanner and the context.
 * The observers are kept by path in a static map, so each folder is watched once per process and
 * its observer stays referenced, since a FileObserver stops once garbage collected. scan copies
 * one file, choosing a MediaStore entry or a plain file as target by API level.
 */
package common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.core.FileEventObserver;
import app.io.FileCopier;
import app.tasks.TaskRunnable;
import service.ServiceContext;

/**
 * Keeps copies of WhatsApp voice notes. WhatsApp files them in subfolders of "WhatsApp Voice
 * Notes" (one per week), so each subfolder is watched and a voice note that lands in it is copied
 * into "whats delete/whats voice notes".
 */
public final class MediaScanner {

    /** The subfolders watched by scanVoiceNotesIn, each once. */
    private static final Map<String, FileEventObserver> watched = new HashMap<>();

    /**
     * Copies the voice note named name from path, a file path or a document Uri, into the
     * recovery folder: above Q through MediaStore under Documents, else into the folder on the
     * storage root.
     */
    public static void scan(MediaScanner scanner, Context context, String path, String name) {
        // A content: prefix means a document Uri opened through the resolver, and anything else is
        // a filesystem path; both streams close when the block ends, even when the copy fails.
        try (InputStream in = path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path);
             OutputStream out = openCopy(context, name)) {
            FileCopier.copy(in, out);
        } catch (IOException | RuntimeException e) {
            // Failures in opening or copying are logged with the path and not rethrown, so the
            // caller carries on.
            Log.w("lolo", "scan: " + path + ": " + e);
        }
    }

    private static OutputStream openCopy(Context context, String name) throws IOException {
        // Strictly above Q, that is API 30 and up, the copy goes through MediaStore, and API 29
        // itself takes the file branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", name);
            contentValues.put("mime_type", "application/*");
            // relative_path puts the entry under Documents/whats delete/whats voice notes.
            contentValues.put("relative_path", Environment.DIRECTORY_DOCUMENTS + File.separator + "whats delete"
                    + File.separator + "whats voice notes");
            return contentResolver.openOutputStream(
                    contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues));
        }
        File folder = new File(Environment.getExternalStorageDirectory() + "/whats delete/whats voice notes");
        // mkdirs returns false when the folders already exist; the result is ignored, and
        // FileOutputStream then creates the file or overwrites one of the same name.
        folder.mkdirs();
        return new FileOutputStream(new File(folder, name));
    }

    /** Finds the voice-notes folder in the granted WhatsApp media tree and watches its subfolders. */
    public final void scanVoiceNotes(Context context) {
        // run is called directly, so the search runs on the calling thread.
        new TaskRunnable(this, 16, context).run();
    }

    /** Watches each subfolder of the voice-notes folder at path, copying every new file. */
    public final void scanVoiceNotesIn(String path, Context context) {
        File[] folders = new File(path).listFiles();
        // listFiles returns null when path is not a readable directory, and then nothing is
        // watched.
        if (folders == null) {
            return;
        }
        // The map is shared by every scanner instance, so changes to it are made under its lock.
        synchronized (watched) {
            for (File folder : folders) {
                // Plain files at this level are skipped, and a subfolder already in the map keeps
                // its observer, so a repeat call only adds the new weekly folders.
                if (folder.isDirectory() && !watched.containsKey(folder.getPath())) {
                    FileEventObserver observer = new FileEventObserver(new ServiceContext(this, context, null),
                            folder.getPath(), folder);
                    observer.startWatching();
                    watched.put(folder.getPath(), observer);
                }
            }
        }
    }
}
