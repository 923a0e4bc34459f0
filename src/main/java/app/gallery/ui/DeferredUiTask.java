/*
 * Runnable posted to a StatusDownloadsFragment's main-thread handler: mode 0 binds the loaded
 * statusList through loadAdapter, and any other mode hides the list and shows the empty layout.
 */
package app.gallery.ui;

import android.view.View;

public final class DeferredUiTask implements Runnable {
    public final int mode;
    public final StatusDownloadsFragment owner;

    public DeferredUiTask(StatusDownloadsFragment statusDownloadsFragment, int mode) {
        this.mode = mode;
        this.owner = statusDownloadsFragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        StatusDownloadsFragment statusDownloadsFragment = this.owner;
        switch (mode) {
            case 0:
                try {
                    // A failure while binding is printed, so the posted task does not throw out of
                    // the handler.
                    StatusDownloadsFragment.loadAdapter(statusDownloadsFragment);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                statusDownloadsFragment.recyclerView.setVisibility(View.INVISIBLE);
                statusDownloadsFragment.emptyLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
