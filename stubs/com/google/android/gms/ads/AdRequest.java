/*
 * Stand-in for Google Mobile Ads, which is not served here: only the classes and members the app
 * calls. No ad network is reached; every load reports that no ad is available (code 3), so the
 * app runs its no-ad paths.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
