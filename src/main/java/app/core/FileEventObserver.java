package app.core;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import common.MediaScanner;
import observer.FileEventListener;
import service.ServiceContext;

import java.io.File;
import java.util.Set;

public final class FileEventObserver extends FileObserver{

    public final Object owner, source;
    public final int mode;

    public FileEventObserver(ServiceContext serviceContext, String str, File file) {
        // 4095 is FileObserver.ALL_EVENTS, so this observer receives every event.
        super(str, 4095);
        mode = 0;
        owner = serviceContext;
        source = file;
    }

    public FileEventObserver(FileEventListener fileEventListener, String m, Set set) {
        super(m);
        mode = 1;
        owner = fileEventListener;
        source = set;
    }

    @Override
    public final void onEvent(int i, String str) {
        // mode records which constructor ran, and it decides how owner and source are cast: 0
        // means a ServiceContext and a File, 1 means a listener and a Set.
        switch(mode) {
            case 0:
                if (i == 256 || i == 128 || i == 8) {
                    String str2 = ((File) source).getPath() + "/" + str;
        Log.d("lolo", "onEvent: " + str2);
        MediaScanner.scan((MediaScanner) ((ServiceContext) owner).scanner, (Context) ((ServiceContext) owner).context, str2, str);
                }
                break;
            default:
                for (FileEventListener fileEventListener : (Set<FileEventListener>) source) {
                    int processEvents = fileEventListener.eventMask;
        // A listener is called only when its mask shares a bit with the event, so a mask of 8 gets
        // CLOSE_WRITE but not CREATE (256).
        if (((i & processEvents)) != 0) {
                    fileEventListener.onEvent(i, str);
                    }
                }
        }
    }
}
