/*
 * Two static pass-throughs to ContextCompat, which handles the API-level differences; neither adds
 * caching or a fallback.
 */
package permissions;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Permission and colour look-ups of the screens and services, answered by ContextCompat.
 */
public final class PermissionRequester {

    /** 0 (PERMISSION_GRANTED) when the permission is held, -1 otherwise. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns the resolved colour as an ARGB int.
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
