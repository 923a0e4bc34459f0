package app.gallery.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.MediaFile;
import app.util.UriQueryResult;

import java.io.File;

/**
 * Loads videos for the document-tree case off the main thread. It collects ".mp4" entries into
 * mediaList, then posts back to the main thread.
 */
public final class VideoLoadTask implements Runnable {
    public final StatusVideoFragment fragment;
    public final Uri folderUri;

    @Override
    public void run() {
        StatusVideoFragment owner = this.fragment;
        Context context = owner.getContext();

        // With no context the fragment is detached, so nothing is added or posted.
        if (context != null) {
            Context context2 = owner.getContext();
            Uri folderUri = this.folderUri;
            for (UriQueryResult entry : UriQueryResult.query(context2, folderUri).getResults()) {
                String entryUri = ((Uri) entry.uri).toString();
                if (entryUri.endsWith(".mp4")) {
                    String mainUri = ((Uri) entry.uri).toString();
                    Log.d("lolo", "MainUri: " + mainUri);
                    // The File wraps the URI string, and path carries that same string. Later
                    // actions read path.
                    File file = new File(mainUri);
                    MediaFile mf = new MediaFile(file, entry.getName(), mainUri);
                    // Each match is inserted at index 0, so mediaList ends up in reverse query
                    // order.
                    owner.mediaList.add(0, mf);
                }
            }
            owner.mainHandler.post(new androidx.activity.e_2(29, this));
        }
    }

    public VideoLoadTask(StatusVideoFragment fragment, Uri folderUri) {
        super();
        this.fragment = fragment;
        this.folderUri = folderUri;
    }
}
