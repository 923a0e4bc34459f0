/*
 * Sets up the three status tabs and, for non-premium online users, an adaptive banner. The pager,
 * the tab strip and the titles all use the same position order, so pages and titles must stay
 * aligned. A shimmer placeholder fills the ad container while the banner loads, and AdLoadListener
 * is built with this activity and kind 5; the shimmer, the container and the AdView are public
 * fields.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;
import app.core.AppPrefs;
import app.gallery.ui.StatusDownloadsFragment;
import app.gallery.ui.StatusImageFragment;
import app.gallery.ui.StatusVideoFragment;
import app.listeners.AdLoadListener;
import app.util.MediaUtils;

/**
 * Status saver: tabs for the status images, the status videos and the saved statuses, with the
 * same banner ad setup as the other screens.
 */
public class StatusActivity extends AdContainer {

    public RelativeLayout shimmerBanner;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // a position, so after the activity is recreated the restored fragments are used instead
        // of these instances.
        final Fragment[] pages = {new StatusImageFragment(), new StatusVideoFragment(), new StatusDownloadsFragment()};
        final String[] titles = {getString(R.string.txt_status_images), getString(R.string.txt_status_videos),
                getString(R.string.txt_status_saved)};
        ViewPager viewPager = findViewById(R.id.statusPager);
        // The fragments reload when shown through setUserVisibleHint, which this adapter calls.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to 2: images, videos, saved.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.statusTabs)).setupWithViewPager(viewPager);

        adContainer = findViewById(R.id.adView);
        View adFrame = findViewById(R.id.rel_adFrame);
        // Premium is checked before connectivity, and either one hides the whole ad frame without
        // creating an AdView, which leaves adView and shimmerBanner null.
        if (new AppPrefs(this).getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
            adFrame.setVisibility(View.GONE);
        } else {
            adFrame.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so it gets its layout params only when it is added to the
            // container.
            shimmerBanner = (RelativeLayout) inflater.inflate(R.layout.shimmer_banner_layout, null);
            // Earlier children are removed so the shimmer is the container's only child.
            adContainer.removeAllViews();
            adContainer.addView(shimmerBanner);
            adView = new AdView(this);
            // A unit id saved under whats_banner overrides the fallback.
            adView.setAdUnitId(getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE)
                    .getString("whats_banner", "ca-app-pub-3940256099942544/6300978111"));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Adaptive banners take the width in dp, for example 1080 pixels at density 3.0 gives
            // 360, and the int cast drops any fraction.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (metrics.widthPixels / metrics.density)));
            adView.setAdListener(new AdLoadListener(this, 5));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
