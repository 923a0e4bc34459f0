/*
 * Shared static state and conversions: one ad-loading dialog reference that any screen can set and
 * any ad callback can close, plus Bitmap encoding and decoding through base64 and PNG.
 */
package app.util;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The app's static helpers: the ad-loading dialog that the ad callbacks dismiss, and the
 * conversions of chat avatars between Bitmap, bytes and base64.
 */
public final class UiUtils {
    /**
     * Static and process-wide, so it holds whichever dialog was assigned last.
     */
    public static Dialog adLoadingDialog;

    /** Dismisses the ad-loading dialog when it is on screen. */
    public static void dismissAdLoadingDialog() {
        if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
            try {
                // Exceptions from dismiss are swallowed, so a failing dismiss never reaches the
                // caller.
                adLoadingDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /** Decodes a base64 string into a Bitmap; null when it holds no image. */
    public static Bitmap decodeBitmap(String encoded) {
        if (encoded == null) {
            return null;
        }
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Compresses a Bitmap to PNG bytes. */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
