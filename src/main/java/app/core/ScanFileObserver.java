/*
 * A FileEventListener that reacts to the first created, moved-in or fully written entry whose name
 * lacks "nomedia". It scans that entry through MediaScanner, clears a shared flag and stops
 * watching.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import app.tasks.TaskRunnable;
import common.MediaScanner;
import observer.FileEventListener;

public final class ScanFileObserver extends FileEventListener{

    public final TaskRunnable task;
    public final Uri uri;
    /**
     * A one-element array, so the false written in onEvent is seen by whoever holds the same
     * array.
     */
    public final boolean[] found;

    public ScanFileObserver(TaskRunnable task , String path, Uri uri, boolean[] found) {
        super(path );
        this.task = task ;
        this.uri = uri;
        this.found = found;
    }

    @Override
    public final void onEvent(int event, String name) {
        if (name != null && !name.contains("nomedia")) {
            if (event == FileObserver.CREATE || event == FileObserver.MOVED_TO || event == FileObserver.CLOSE_WRITE) {
                // "%2F" is the percent-encoded slash, so "…/dir" plus "a.jpg" becomes
                // "…/dir%2Fa.jpg".
                String uriPath = this.uri  + "%2F" + name;
        Log.d("lolo", "onEvent: " + Uri.parse(uriPath));
                // Depends on the task having been built with a MediaScanner as target and a
                // Context as argument.
                MediaScanner.scan((MediaScanner) this.task.target ,(Context) this.task.argument ,uriPath , name);
                this.found[0] = false;
                // Stopping here means one qualifying event causes one scan.
                stopWatching();
            }
        }
    }
}
