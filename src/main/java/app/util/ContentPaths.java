/*
 * Recovers the file path behind a content Uri by querying a single column, and the cursor is
 * closed by try-with-resources on every path.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The app's lookup of a content Uri's file path (the "_data" column). */
public final class ContentPaths {

    /** The "_data" of the first row that uri, selection and selectionArgs find; null when none. */
    public static String queryDataPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection,
                selectionArgs, null)) {
            // A null cursor and a query with no rows both fall through to null, and only the first
            // matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        }
        return null;
    }
}
