package app.media.ui;

/**
 * Callbacks for an item becoming selected or deselected, identified by its position.
 */
public interface ItemSelectionListener {
    void onItemSelected(int position);

    void onItemDeselected(int position);
}
