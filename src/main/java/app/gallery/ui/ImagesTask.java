/*
 * Runnable posted on the main thread that applies an ImagesFragment load result. Mode 0 shows
 * imageList in a new ImageSelectionAdapter, and any other mode hides the grid behind the progress
 * layout.
 */
package app.gallery.ui;

import android.view.View;

import app.media.ui.ImageSelectionAdapter;

public final class ImagesTask implements Runnable {

    public final ImagesFragment fragment;
    public final int mode;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ImagesFragment imagesFragment = this.fragment;
                try {
                    ImageSelectionAdapter imageSelectionAdapter = new ImageSelectionAdapter(imagesFragment.requireActivity(), imagesFragment.imageList);
                    imagesFragment.adapter = imageSelectionAdapter;
                    imagesFragment.recyclerView.setAdapter(imageSelectionAdapter);
                    imagesFragment.adapter.refresh();
                    // Mode 1 leaves the grid INVISIBLE, so it is shown again once there is an
                    // adapter.
                    if (imagesFragment.recyclerView.getVisibility() == View.INVISIBLE) {
                        imagesFragment.recyclerView.setVisibility(View.VISIBLE);
                    }
                    imagesFragment.progressLayout.setVisibility(View.GONE);
                    imagesFragment.adapter.listener = new ImagesActionHandler(imagesFragment);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            default:
                this.fragment.recyclerView.setVisibility(View.INVISIBLE);
                this.fragment.progressLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public ImagesTask(ImagesFragment imagesFragment, int i) {
        this.mode = i;
        this.fragment = imagesFragment;
    }
}
