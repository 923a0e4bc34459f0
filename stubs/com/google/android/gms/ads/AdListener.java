/*
 * Stand-in for Google Mobile Ads, which is not served here: only the classes and members the app
 * calls. No ad network is reached; every load reports that no ad is available (code 3), so the
 * app runs its no-ad paths.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }
}
