/*
 * Runnable posted on the main thread for VideosFragment. Mode 0 builds and shows the adapter
 * through applyAdapter, and any other mode hides the grid behind the progress layout.
 */
package app.gallery.ui;

import android.view.View;

public final class VideosTask implements Runnable {

    public final VideosFragment fragment;
    public final int mode;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    VideosFragment.applyAdapter(this.fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                this.fragment.recyclerView.setVisibility(View.INVISIBLE);
                this.fragment.progressLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public VideosTask(VideosFragment videosFragment, int i) {
        this.mode = i;
        this.fragment = videosFragment;
    }
}
