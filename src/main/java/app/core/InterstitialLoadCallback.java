/*
 * Finishes an interstitial load started by InterstitialManager, closing the loading dialog in both
 * cases. A loaded ad is stored on the manager and shown at once. A failure clears the ad and lets
 * the manager's callback continue.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.listeners.FullScreenAdCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final InterstitialManager owner;

    public final Activity activity;

    public InterstitialLoadCallback(InterstitialManager owner, FragmentActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {

        app.util.UiUtils.dismissAdLoadingDialog();

        this.owner.interstitialAd = ad;

        // Guards against a null ad being delivered, in which case nothing is shown.
        if (this.owner.interstitialAd != null) {

            this.owner.interstitialAd.show(activity);

            // The full-screen callback is attached right after show is called; it is tagged with 1
            // and holds this object.
            this.owner.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 1));
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        app.util.UiUtils.dismissAdLoadingDialog();

        if (this.owner.callback != null) this.owner.callback.onAdDone();

        this.owner.interstitialAd = null;
    }
}
