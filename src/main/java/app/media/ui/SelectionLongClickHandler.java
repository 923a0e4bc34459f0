/*
 * Passes a row's long press to the listener of the adapter that built it. Kind 1 means
 * ImageSelectionAdapter and any other kind DocumentAdapter; only the position is passed on.
 */
package app.media.ui;

import android.view.View;

import app.core.MediaFile;
import media.DocumentAdapter;

/**
 * Long press on a row of ImageSelectionAdapter (kind 1) or DocumentAdapter (kind 2): toggles the
 * row's selection through the adapter's listener and consumes the press.
 */
public final class SelectionLongClickHandler implements View.OnLongClickListener {
    public final Object adapter;
    public final int position;
    public final int kind;

    public SelectionLongClickHandler(Object adapter, MediaFile media, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemClickListener listener = this.kind == 1 ? ((ImageSelectionAdapter) this.adapter).listener : ((DocumentAdapter) this.adapter).listener;
        listener.onItemSelected(this.position);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
