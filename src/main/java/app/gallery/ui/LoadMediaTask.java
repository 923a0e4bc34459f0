package app.gallery.ui;

import android.net.Uri;
import android.util.Log;

import java.io.File;

import app.core.MediaFile;
import app.util.UriQueryResult;

/**
 * Fills the image list from the files under a URI, then hands UI work back through mainHandler.
 */
public final class LoadMediaTask implements Runnable {
    public final StatusImageFragment owner;
    public final Uri uri;

    public LoadMediaTask(StatusImageFragment statusImageFragment, Uri uri2) {
        this.owner = statusImageFragment;
        this.uri = uri2;
    }

    @Override
    public final void run() {
        StatusImageFragment statusImageFragment = this.owner;
        // Without a context nothing is scanned or posted.
        if (statusImageFragment.getContext() != null) {
            for (UriQueryResult uriQueryResult : UriQueryResult.from(statusImageFragment.getContext(), this.uri).listFiles()) {
                // The suffix check on the URI string is case-sensitive, so ".JPG" or ".PNG" files
                // are skipped.
                if (((Uri) uriQueryResult.uri).toString().endsWith(".jpg") || ((Uri) uriQueryResult.uri).toString().endsWith(".png") || ((Uri) uriQueryResult.uri).toString().endsWith(".jpeg")) {
                    String uri2 = ((Uri) uriQueryResult.uri).toString();
                    Log.d("lolo", "MainUri: " + uri2);
                    // Inserting at index 0 reverses the listing order. The File wraps the URI
                    // string, not a filesystem path.
                    statusImageFragment.mediaList.add(0, new MediaFile(new File(uri2), uriQueryResult.getName(), uri2));
                }
            }
            statusImageFragment.mainHandler.post(new androidx.activity.e_2(28, this));
        }
    }
}
