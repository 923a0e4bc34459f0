package app.media.ui;

/**
 * Callbacks for an item becoming selected or deselected, identified by an int index.
 */
public interface ItemSelectionListener {
    void onItemSelected(int i);

    void onItemDeselected(int i);
}
