package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.tasks.TaskRunnable;
import common.MediaScanner;
import observer.FileEventListener;

public final class ScanFileObserver extends FileEventListener{

    public final TaskRunnable task;
    public final Uri uri;
    public final boolean[] found;

    public ScanFileObserver(TaskRunnable c , String str, Uri uri, boolean[] z) {
        super(str );
        this.task = c ;
        this.uri = uri;
        this.found = z;
    }

    @Override
    public final void onEvent(int i, String str) {
        // Null names and .nomedia marker files are ignored.
        if (str != null && !str.contains("nomedia")) {
            if (i == 256 || i == 128 || i == 8) {
                // %2F is the URL-encoded "/" that places the file name under the encoded folder
                // uri.
                String uriPath = this.uri  + "%2F" + str;
        Log.d("lolo", "onEvent: " + Uri.parse(uriPath));
                MediaScanner.scan((MediaScanner) this.task.target ,(Context) this.task.argument ,uriPath , str);
                // Clearing found[0] signals through the shared array, and the scan stops after the
                // first file.
                this.found[0] = false;
                stopWatching();
            }
        }
    }
}
