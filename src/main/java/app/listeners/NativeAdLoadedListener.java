/*
 * Fills the home screen's native ad slot each time an ad arrives. The previous ad is destroyed,
 * and the new ad plus a newly inflated view are stored on HomeActivity. Each asset view is
 * registered with that view and then bound or hidden, before setNativeAd ties the ad to the view.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.R;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final HomeActivity home;

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        HomeActivity home = this.home;
        // The old ad is destroyed before its field is overwritten, so it is released before the
        // reference is lost.
        if (home.nativeAd != null) {
            home.nativeAd.destroy();
        }
        home.nativeAd = nativeAd;
        // Inflated with no parent, so this method does not attach the view to any layout.
        home.nativeAdView = (NativeAdView) home.getLayoutInflater().inflate(R.layout.native_ad_admob, null);

        // Each id must exist in the inflated layout. The getters below return these registered
        // views, and the casts assume their widget types.
        home.nativeAdView.setHeadlineView(home.nativeAdView.findViewById(R.id.ad_headline_txt));
        home.nativeAdView.setAdvertiserView(home.nativeAdView.findViewById(R.id.advatisor_ad_txt));
        home.nativeAdView.setBodyView(home.nativeAdView.findViewById(R.id.ad_body_txt));
        home.nativeAdView.setMediaView(home.nativeAdView.findViewById(R.id.media_view_ad));
        home.nativeAdView.setCallToActionView(home.nativeAdView.findViewById(R.id.btn_ad_call_toaction));
        home.nativeAdView.setIconView(home.nativeAdView.findViewById(R.id.nat_Ad_icon));

        // Assumes your headline view is a TextView.
        ((TextView) home.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Assumes your body view is a TextView.
        if (nativeAd.getBody() == null) {
            // INVISIBLE rather than GONE, so a missing asset keeps its space and the layout does
            // not shift.
            home.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) home.nativeAdView.getBodyView()).setText(nativeAd.getBody());
            home.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            home.nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) home.nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            home.nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getMediaContent() == null) {
            home.nativeAdView.getMediaView().setVisibility(View.INVISIBLE);
        } else {
            home.nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            home.nativeAdView.getMediaView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getIcon() == null) {
            home.nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) home.nativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            home.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            // Without a call-to-action text the button is hidden. When the text exists, its
            // visibility stays as inflated.
            home.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) home.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Call the NativeAdView's setNativeAd method to register the
        // NativeAdObject.
        home.nativeAdView.setNativeAd(nativeAd);
    }

    public NativeAdLoadedListener(HomeActivity home) {
        this.home = home;
    }
}
