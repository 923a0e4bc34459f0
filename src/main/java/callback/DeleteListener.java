/*
 * Callback through which code holding a file path asks its screen to delete that file.
 */
package callback;

/**
 * A screen that deletes one file of its list by path.
 */
public interface DeleteListener {
    void deleteFile(String path);
}
