/*
 * Extends Android's FileObserver with two modes, chosen by which constructor runs. Mode 0 watches
 * every event on a directory and sends each newly created, moved-in or fully written file to
 * MediaScanner. Mode 1 uses the default event mask and passes each event to every listener in a
 * set whose eventMask shares a bit with it. The owner and source fields are plain Objects that
 * onEvent casts according to the mode.
 */
package app.core;

import android.os.FileObserver;
import android.util.Log;

import common.MediaScanner;
import observer.FileEventListener;
import service.ServiceContext;

import java.io.File;
import java.util.Set;

public final class FileEventObserver extends FileObserver{

    public final Object owner, source;
    /**
     * 0 means owner is a ServiceContext and source a File; 1 means owner is a FileEventListener
     * and source a Set of them.
     */
    public final int mode;

    public FileEventObserver(ServiceContext serviceContext, String path, File file) {
        super(path, FileObserver.ALL_EVENTS);
        mode = 0;
        owner = serviceContext;
        source = file;
    }

    public FileEventObserver(FileEventListener fileEventListener, String path, Set set) {
        super(path);
        mode = 1;
        owner = fileEventListener;
        source = set;
    }

    @Override
    public final void onEvent(int event, String name) {
        switch(mode) {
            case 0:
                if (event == FileObserver.CREATE || event == FileObserver.MOVED_TO || event == FileObserver.CLOSE_WRITE) {
                    // The directory path and file name are joined with a slash, for example "/a/b"
                    // and "x.jpg" give "/a/b/x.jpg".
                    String filePath = ((File) source).getPath() + "/" + name;
        Log.d("lolo", "onEvent: " + filePath);
        MediaScanner.scan(((ServiceContext) owner).scanner, ((ServiceContext) owner).context, filePath, name);
                }
                break;
            default:
                for (FileEventListener fileEventListener : (Set<FileEventListener>) source) {
                    int processEvents = fileEventListener.eventMask;
        // Bitwise test: a CREATE event (256) passes for any listener whose mask includes the
        // CREATE bit.
        if (((event & processEvents)) != 0) {
                    fileEventListener.onEvent(event, name);
                    }
                }
        }
    }
}
