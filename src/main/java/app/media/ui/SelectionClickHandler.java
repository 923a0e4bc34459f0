/*
 * Carries a row's file and position from bind time to the click, then passes them to the listener
 * of the adapter that built it. Kind 1 means ImageSelectionAdapter; any other kind means
 * DocumentAdapter.
 */
package app.media.ui;

import android.view.View;

import app.core.MediaFile;
import media.DocumentAdapter;

/**
 * Tap on a row of ImageSelectionAdapter (kind 1) or DocumentAdapter (kind 2): hands the row's file
 * and position to the adapter's listener, which opens the file or toggles it while a selection is
 * open.
 */
public final class SelectionClickHandler implements View.OnClickListener {
    public final Object adapter;
    public final MediaFile media;
    public final int position;
    public final int kind;

    public SelectionClickHandler(Object adapter, MediaFile media, int position, int kind) {
        this.adapter = adapter;
        this.media = media;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read when the click happens, not at bind time, so a listener set after
        // binding is still used.
        ItemClickListener listener = this.kind == 1 ? ((ImageSelectionAdapter) this.adapter).listener : ((DocumentAdapter) this.adapter).listener;
        listener.onItemClick(this.media, this.position);
    }
}
