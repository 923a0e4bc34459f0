/*
 * Stand-in for Google Mobile Ads, which is not served here: only the classes and members the app
 * calls. No ad network is reached; every load reports that no ad is available (code 3), so the
 * app runs its no-ad paths.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        // The code and domain are dropped, unlike the real AdError, which returns them from
        // getCode and getDomain.
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
