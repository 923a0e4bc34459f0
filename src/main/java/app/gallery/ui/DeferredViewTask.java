/*
 * Runnable run on a StatusImageFragment's main thread: mode 0 builds the adapter through
 * setupAdapter, and any other mode hides the list and shows loadingLayout in its place.
 */
package app.gallery.ui;

import android.view.View;

public final class DeferredViewTask implements Runnable {
    public final int mode;
    public final StatusImageFragment owner;

    public DeferredViewTask(StatusImageFragment statusImageFragment, int mode) {
        this.mode = mode;
        this.owner = statusImageFragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        StatusImageFragment statusImageFragment = this.owner;
        switch (mode) {
            case 0:
                try {
                    // A failing setup is printed rather than thrown out of the handler's run.
                    StatusImageFragment.setupAdapter(statusImageFragment);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                statusImageFragment.recyclerView.setVisibility(View.INVISIBLE);
                statusImageFragment.loadingLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
