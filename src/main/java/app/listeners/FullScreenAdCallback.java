/*
 * Handles full-screen ad events for two kinds of ad, chosen by callbackType. Type 0 pairs with a
 * SplashAdLoadCallback. When the app-open ad closes or fails to show, the splash animation and
 * status text are hidden and the start button is shown. Any other type pairs with an
 * InterstitialLoadCallback. It clears the owner's ad and informs the owner's optional
 * AdCloseListener, and on dismissal it also updates the shared AppState.adCounter. The casts
 * depend on this pairing: a mismatched type and callback throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.core.AdCloseListener;
import app.core.InterstitialLoadCallback;
import app.state.AppState;

import com.lorreTro.recoverimages.videos.Activities.SplashActivity;

public final class FullScreenAdCallback extends FullScreenContentCallback {

    public final int callbackType;
    public final AdLoadCallback loadCallback;

    public FullScreenAdCallback(AdLoadCallback loadCallback, int callbackType) {
        this.callbackType = callbackType;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdClicked() {
        // Both branches only defer to the base class.
        switch (this.callbackType) {
            case 0:
                super.onAdClicked();
                break;
            default:
                super.onAdClicked();
                break;
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.callbackType) {
            case 0:
                super.onAdDismissedFullScreenContent();
                ((SplashAdLoadCallback) this.loadCallback).activity.splashAnimation.setVisibility(View.GONE);
                SplashActivity splashActivity = ((SplashAdLoadCallback) this.loadCallback).activity;
                splashActivity.statusText.setVisibility(View.GONE);
                splashActivity.startButton.setVisibility(View.VISIBLE);
                break;
            default:
                ((InterstitialLoadCallback) this.loadCallback).owner.interstitialAd = null;
                int counter = AppState.adCounter;
                // Both outcomes give 2, so the counter ends at 2 from any prior value: 1 becomes
                // 2, and 3 also becomes 2.
                AppState.adCounter = counter == 1 ? counter + 1 : 2;
                AdCloseListener adCloseListener = ((InterstitialLoadCallback) this.loadCallback).owner.callback;
                // The listener is optional. When it is null, dismissal ends here.
                if (adCloseListener != null) {
                    adCloseListener.onAdDone();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.callbackType) {
            case 0:
                // A splash ad that fails to show is handled like a dismissed one, so the start
                // button still appears.
                super.onAdFailedToShowFullScreenContent(adError);
                ((SplashAdLoadCallback) this.loadCallback).activity.splashAnimation.setVisibility(View.GONE);
                SplashActivity splashActivity = ((SplashAdLoadCallback) this.loadCallback).activity;
                splashActivity.statusText.setVisibility(View.GONE);
                splashActivity.startButton.setVisibility(View.VISIBLE);
                break;
            default:
                ((InterstitialLoadCallback) this.loadCallback).owner.interstitialAd = null;
                // On a show failure the interstitial path closes the ad dialog instead of changing
                // AppState.adCounter.
                app.util.UiUtils.dismissAdLoadingDialog();
                AdCloseListener adCloseListener = ((InterstitialLoadCallback) this.loadCallback).owner.callback;
                if (adCloseListener != null) {
                    adCloseListener.onAdDone();
                    break;
                }
                break;
        }
    }

    @Override
    public final void onAdImpression() {
        switch (this.callbackType) {
            case 0:
                super.onAdImpression();
                break;
            default:
                super.onAdImpression();
                break;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (this.callbackType) {
            case 0:
                super.onAdShowedFullScreenContent();
                // The preference defaults to true, so this runs only when app_launcher is stored
                // as false. Then counter states 1 and 4 become 3, and every other state is left as
                // it is.
                if (!((SplashAdLoadCallback) this.loadCallback).activity.premiumChecker.prefs.getBoolean("app_launcher", true)) {
                    int state = AppState.adCounter;
                    if (state == 1 || state == 4) {
                        AppState.adCounter = 3;
                    }
                }
                break;
            default:
                super.onAdShowedFullScreenContent();
                break;
        }
    }
}
