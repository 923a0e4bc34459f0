/*
 * Compares last-modified milliseconds with Long.compare, which avoids the overflow of subtracting
 * longs. Equal times compare equal, and a missing file reports 0, so it sorts first.
 */
package helper;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first by last-modified time. The audio and voice-note lists insert each
 * sorted path at index 0, so they show the newest first.
 */
public final class FileDateComparator implements Comparator<File> {

    /** The callers pass their kind and themselves; neither changes the order. */
    public FileDateComparator(int kind, Object owner) {
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
