/*
 * Scans a document tree in the background for still images and fills the list belonging to the
 * StatusImageFragment load that created the task, then hands the result to the main thread.
 * mediaList is captured at construction, so if a later load replaces the fragment's list, this
 * task keeps writing to its own list and the posted check keeps it away from the adapter.
 */
package app.gallery.ui;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import app.core.MediaFile;
import androidx.documentfile.provider.DocumentFile;

public final class LoadMediaTask implements Runnable {
    public final StatusImageFragment owner;
    public final Uri uri;
    /** The list of the load that started this task; a later load replaces the fragment's. */
    public final ArrayList list;

    public LoadMediaTask(StatusImageFragment statusImageFragment, Uri uri2) {
        this.owner = statusImageFragment;
        this.uri = uri2;
        this.list = statusImageFragment.mediaList;
    }

    @Override
    public final void run() {
        StatusImageFragment statusImageFragment = this.owner;
        // A fragment with no context, for example one that has been detached, skips the scan and
        // posts nothing.
        if (statusImageFragment.getContext() != null) {
            for (DocumentFile uriQueryResult : DocumentFile.fromTreeUri(statusImageFragment.getContext(), this.uri).listFiles()) {
                // The extension test runs on the full URI string and is case-sensitive: .jpg, .png
                // and .jpeg match, but .JPG does not.
                if (uriQueryResult.getUri().toString().endsWith(".jpg") || uriQueryResult.getUri().toString().endsWith(".png") || uriQueryResult.getUri().toString().endsWith(".jpeg")) {
                    String uri2 = uriQueryResult.getUri().toString();
                    Log.d("lolo", "MainUri: " + uri2);
                    // Each match is inserted at index 0, so the list ends up in the reverse of
                    // listFiles order.
                    this.list.add(0, new MediaFile(new File(uri2), uriQueryResult.getName(), uri2));
                }
            }
            // Only the latest load's list reaches the adapter.
            statusImageFragment.mainHandler.post(() -> { if (list == statusImageFragment.mediaList) new DeferredViewTask(statusImageFragment, 0).run(); });
        }
    }
}
