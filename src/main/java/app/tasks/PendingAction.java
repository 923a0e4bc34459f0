/*
 * Holds what a tapped item needs (owner, file and position) until the ad step calls onAdDone. It
 * then builds the viewer intent and starts it from the owner's fragment. The type of owner depends
 * on kind: an ItemClickHandler for 6 and 7, an ImagesActionHandler or VideosActionHandler for 21,
 * and VideoActionCallbacks for any other kind. The extras carry the path, the position the viewer
 * opens at and a FromParent code for each source.
 */
package app.tasks;

import android.content.Intent;

import app.core.AdCloseListener;
import app.core.MediaFile;
import app.gallery.ui.ImagesActionHandler;
import app.gallery.ui.ImagesFragment;
import app.gallery.ui.ItemClickHandler;
import app.gallery.ui.StatusDownloadsFragment;
import app.gallery.ui.StatusImageFragment;
import app.gallery.ui.VideoActionCallbacks;
import app.gallery.ui.VideosActionHandler;
import app.gallery.ui.VideosFragment;

import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;

/**
 * What a status tap does once the interstitial flow is over: kind 6 opens a saved status
 * (StatusDownloadsFragment), 7 a status image, 18 a status video, in the same viewer and with the
 * same extras as a tap that shows no ad. Kind 21 opens a recovered image or video.
 */
public final class PendingAction implements AdCloseListener {
    public final Object owner;
    public final MediaFile item;
    public final int position;
    public final int kind;

    public PendingAction(Object owner, MediaFile item, int position, int kind) {
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onAdDone() {
        switch (kind) {
            case 6: {
                StatusDownloadsFragment fragment = (StatusDownloadsFragment) ((ItemClickHandler) owner).target;
                Intent intent;
                // A name that contains ".mp4" anywhere, not only at the end, opens the video
                // player; every other name opens the image viewer.
                if (item.name.contains(".mp4")) {
                    intent = new Intent(fragment.getContext(), ThumbnailVideo.class);
                    intent.putExtra("StringIneedVideo", item.file.getAbsolutePath());
                } else {
                    intent = new Intent(fragment.getContext(), FullScreenImage.class);
                    intent.putExtra("save_img", item.file.getAbsolutePath());
                    // StringPos lets the image viewer open at the tapped grid position, which
                    // holds only while the grid and the viewer list the folder in the same order.
                    intent.putExtra("StringPos", position);
                    intent.putExtra("FromParent", 1223);
                }
                fragment.startActivity(intent);
                break;
            }
            case 7: {
                StatusImageFragment fragment = (StatusImageFragment) ((ItemClickHandler) owner).target;
                Intent intent = new Intent(fragment.getContext(), FullScreenImage.class);
                intent.putExtra("save_img", item.file.getAbsolutePath());
                intent.putExtra("StringPos", position);
                intent.putExtra("FromParent", 2);
                fragment.startActivity(intent);
                break;
            }
            case 21: {
                // A tap on the recovered images tab (position) or videos tab (item).
                Intent intent;
                if (owner instanceof ImagesActionHandler) {
                    ImagesFragment fragment = ((ImagesActionHandler) owner).fragment;
                    // A position outside the current imageList opens nothing instead of throwing
                    // IndexOutOfBoundsException.
                    if (position < 0 || position >= fragment.imageList.size()) {
                        break;
                    }
                    intent = new Intent(fragment.getContext(), FullScreenImage.class);
                    // The path is read from the fragment's current list, not from item, so item is
                    // not used for images.
                    intent.putExtra("save_img", fragment.imageList.get(position).file.getAbsolutePath());
                    intent.putExtra("StringPos", position);
                    intent.putExtra("FromParent", 1);
                    fragment.startActivity(intent);
                } else {
                    VideosFragment fragment = ((VideosActionHandler) owner).fragment;
                    intent = new Intent(fragment.getContext(), ThumbnailVideo.class);
                    // Videos use item's path and send no position or FromParent.
                    intent.putExtra("StringIneedVideo", item.path);
                    fragment.startActivity(intent);
                }
                break;
            }
            // Any kind other than 6, 7 and 21, such as 18, lands here and opens a status video
            // with FromParent 121.
            default: {
                VideoActionCallbacks callbacks = (VideoActionCallbacks) owner;
                Intent intent = new Intent(callbacks.fragment.getContext(), ThumbnailVideo.class);
                intent.putExtra("StringIneedVideo", item.path);
                intent.putExtra("FromParent", 121);
                callbacks.fragment.startActivity(intent);
                break;
            }
        }
    }
}
