/*
 * Loads the splash screen's app-open ad. If loading fails, the animation and status text are
 * hidden and the start button is shown. A loaded ad is shown at once and given a type-0
 * FullScreenAdCallback, which applies the same screen change when the ad is dismissed or fails to
 * show.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lorreTro.recoverimages.videos.Activities.SplashActivity;

public final class SplashAdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.activity.splashAnimation.setVisibility(View.GONE);
        this.activity.statusText.setVisibility(View.GONE);
        this.activity.startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        appOpenAd.show(this.activity);
        appOpenAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 0));
    }
}
