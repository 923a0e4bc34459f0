/*
 * Places a freshly loaded native ad on the screen that asked for it. A shared ad layout is
 * inflated, the screen fills it through its own populateNativeAd, and the result replaces whatever
 * that screen's container held. activity must really be the screen class that kind selects,
 * because each branch casts it.
 */
package ads;

import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;

/**
 * Shows a loaded native ad in a screen's native ad container. kind picks the screen: 16
 * DirecChatActivity, 17 HomeActivity, any other HowItWorksActivity. The screen's populateNativeAd
 * fills the freshly inflated ad view, which then replaces the shimmer placeholder.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final int kind;
    public final AdContainer activity;

    public NativeAdLoadedListener(int kind, AdContainer activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The layout is inflated with a null parent, so its root layout parameters apply only once
        // it is added to the container. The layout's root must be a NativeAdView, or the cast
        // fails.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_layout, null);
        FrameLayout container;
        // A ClassCastException is thrown if activity is not the screen named by kind. Any kind
        // other than 16 or 17 is treated as HowItWorksActivity.
        switch (kind) {
            case 16: {
                DirecChatActivity direcChatActivity = (DirecChatActivity) activity;
                direcChatActivity.populateNativeAd(nativeAd, adView);
                container = direcChatActivity.nativeAdContainer;
                break;
            }
            case 17: {
                HomeActivity homeActivity = (HomeActivity) activity;
                homeActivity.populateNativeAd(nativeAd, adView);
                container = homeActivity.nativeAdContainer;
                break;
            }
            default: {
                HowItWorksActivity howItWorksActivity = (HowItWorksActivity) activity;
                howItWorksActivity.populateNativeAd(nativeAd, adView);
                container = howItWorksActivity.nativeAdContainer;
                break;
            }
        }
        // Clearing first keeps exactly one view in the container, so a later ad replaces an
        // earlier one or the placeholder instead of stacking on it.
        container.removeAllViews();
        container.addView(adView);
    }
}
