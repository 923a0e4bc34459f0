/*
 * Plain string concatenation helpers; neither adds separators of its own, so callers pass every
 * slash explicitly.
 */
package app.util;

/**
 * String helpers for building the recovery folder paths.
 */
public final class PathUtils {

    /**
     * Appends each part in order, for example root, "DCIM", "/", "whats delete", "/".
     */
    public static void appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }

    /**
     * Joins a folder, a separator and a name into one path string.
     */
    public static String join(CharSequence folder, String separator, String name) {
        // folder is a CharSequence, so a StringBuilder filled by appendAll can be passed straight
        // in.
        return folder + separator + name;
    }
}
