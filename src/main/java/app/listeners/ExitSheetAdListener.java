/*
 * Puts a native ad into the exit sheet's frame once the ad library reports the load result. The ad
 * view is read from HomeActivity's nativeAdView field, so that field must already hold a view when
 * onAdLoaded runs for the ad to appear.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;

/**
 * Ad listener of a native ad frame, of kind 1, the only one: the frame of HomeActivity's exit
 * sheet. A loaded ad replaces the shimmer placeholder with the ad view the native ad listener
 * built; a failed load hides the frame.
 */
public final class ExitSheetAdListener extends AdListener {
    public final Object target;
    public final FrameLayout frame;

    public ExitSheetAdListener(Object target, int kind, FrameLayout frame) {
        this.target = target;
        this.frame = frame;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        frame.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        HomeActivity home = (HomeActivity) target;
        // If nativeAdView is still null, the shimmer placeholder stays in the frame.
        if (home.nativeAdView != null) {
            frame.removeAllViews();
            frame.addView(home.nativeAdView);
        }
    }
}
