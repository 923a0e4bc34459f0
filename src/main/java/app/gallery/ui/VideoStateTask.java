/*
 * Touches views, so it must run on the main thread. Mode 0 builds the adapter through
 * setupAdapter; any other value hides the grid and shows the loading layout.
 */
package app.gallery.ui;

import android.view.View;

public final class VideoStateTask implements Runnable {
    public final int mode;
    public final StatusVideoFragment fragment;

    @Override
    public void run() {
        if (mode != 0) {
            fragment.recyclerView.setVisibility(View.INVISIBLE);
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            StatusVideoFragment.setupAdapter(fragment);
        }
    }

    public VideoStateTask(StatusVideoFragment fragment, int mode) {
        super();
        this.fragment = fragment;
        this.mode = mode;
    }
}
