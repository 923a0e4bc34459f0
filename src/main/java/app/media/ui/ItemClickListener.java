/*
 * Called by SelectionClickHandler and SelectionLongClickHandler with a row's file or position.
 */
package app.media.ui;

import app.core.MediaFile;

/**
 * Taps on a media grid or list row: a tap opens or toggles, a long press selects.
 */
public interface ItemClickListener {
    void onItemClick(MediaFile mediaFile, int position);

    void onItemSelected(int position);
}
