/*
 * Callback through which other code asks a screen to rebuild its list from the files on disk.
 */
package callback;

/**
 * A screen that reloads its list from disk.
 */
public interface RefreshListener {
    void refresh();
}
