/*
 * Shows one video's thumbnail with play, back, delete, save and share controls, plus the same
 * optional banner as the other screens. The video path and the caller's fromParent code arrive as
 * intent extras and are kept in public fields. ThumbnailVideoClickListener is built with this
 * activity and action kinds 0 to 3. Play passes the path on to PlayVideoActivity under the key
 * videoFull.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;
import app.core.AppPrefs;
import app.listeners.AdLoadListener;
import app.listeners.ThumbnailVideoClickListener;
import app.util.MediaUtils;

/**
 * One video's page: its thumbnail, a play button that opens PlayVideoActivity, and back, delete,
 * save and share. A status (fromParent 121) can be saved but not deleted; a saved or recovered
 * video can be deleted.
 */
public class ThumbnailVideo extends AdContainer {

    public String videoPath;
    public int fromParent;
    public RelativeLayout adFrame;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail_video);
        videoPath = getIntent().getStringExtra("StringIneedVideo");
        // fromParent defaults to 0 when the extra is absent, which is not 121, so save is hidden
        // and delete is shown.
        fromParent = getIntent().getIntExtra("FromParent", 0);

        // Glide decodes a frame of the video as the thumbnail image.
        Glide.with(this).load(videoPath).into((ImageView) findViewById(R.id.imgThumbnail));
        findViewById(R.id.imgPlay).setOnClickListener(view -> {
            Intent intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("videoFull", videoPath);
            startActivity(intent);
        });
        findViewById(R.id.imgBackArrow).setOnClickListener(new ThumbnailVideoClickListener(this, 0));
        findViewById(R.id.imgDelete).setOnClickListener(new ThumbnailVideoClickListener(this, 1));
        findViewById(R.id.imgDownload).setOnClickListener(new ThumbnailVideoClickListener(this, 2));
        findViewById(R.id.imgShare).setOnClickListener(new ThumbnailVideoClickListener(this, 3));
        // Exactly one of the two buttons is hidden: with 121 delete goes, and with any other value
        // save goes.
        findViewById(fromParent == 121 ? R.id.imgDelete : R.id.imgDownload).setVisibility(View.GONE);

        adFrame = findViewById(R.id.rel_adFrame);
        adContainer = findViewById(R.id.adView);
        // Premium or offline hides the ad frame and leaves adView null; otherwise a shimmer
        // placeholder fills the container while the banner loads.
        if (new AppPrefs(this).getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
            adFrame.setVisibility(View.GONE);
        } else {
            adFrame.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            adContainer.removeAllViews();
            adContainer.addView(inflater.inflate(R.layout.shimmer_banner_layout, null));
            adView = new AdView(this);
            adView.setAdUnitId(getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE)
                    .getString("whats_banner", "ca-app-pub-3940256099942544/6300978111"));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is in dp as for the other banners, for example 1440 pixels at density 4.0
            // gives 360.
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                    (int) (metrics.widthPixels / metrics.density)));
            // This screen passes kind 6 to the shared listener.
            adView.setAdListener(new AdLoadListener(this, 6));
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
