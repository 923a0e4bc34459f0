/*
 * A single callback with no arguments and no result.
 */
package interfaces;

/**
 * Told by the how-it-works pager when its last page is done.
 */
public interface PageSelectionListener {
    void openNextScreen();
}
