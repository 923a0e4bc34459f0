/*
 * Full-screen image pager. The "FromParent" extra chooses the source. With 2 it uses the WhatsApp
 * statuses folder and shows a download button. With 1 it uses a recovered-images folder. With 1223
 * it uses a Status Saver folder. startPosition and mediaDirectory are set first, then a
 * FullScreenImageLoader thread starts with this activity, the screen size in pixels and a mode
 * index. Separately, an adaptive banner is requested when ads are not removed and the network is
 * connected.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorreTro.recoverimages.videos.Model.HackyViewPager;
import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;
import base.BackArrowListener;

import java.io.File;
import java.util.ArrayList;

import app.listeners.AdLoadListener;
import app.listeners.FullScreenImageLoader;
import app.listeners.FullScreenPageListener;

import app.media.ui.FullScreenImagePagerAdapter;

import app.core.AppPrefs;

import app.util.MediaUtils;
import app.util.PathUtils;


public class FullScreenImage extends AdContainer{

    /**
     * Not read anywhere in this activity.
     */
    public static final int RESULT_OK_CODE = 0;

    /**
     * Index of the image to open first, taken from the "StringPos" extra with a default of 0.
     */
    public int startPosition;
    /**
     * Value of the "FromParent" extra; stays 0 when the intent has no extras.
     */
    public int sourceType;
    public File mediaDirectory;
    public HackyViewPager viewPager;
    public RelativeLayout adFrame;
    public FrameLayout adContainer;
    public ImageView backArrow;
    public RelativeLayout shimmerView;
    public AdView adView;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Raw, untyped list, so elements need a cast when read.
     */
    public ArrayList mediaList = new ArrayList();
    public FullScreenImagePagerAdapter pagerAdapter;
    public AppPrefs prefsManager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view_image);
        prefsManager = new AppPrefs(this);
        Intent intent = getIntent();
    adContainer = findViewById(R.id.adView);
    adFrame = findViewById(R.id.rel_adFrame);
    LinearLayout adsProgressLayout = findViewById(R.id.ll_showAdsProgress);
    backArrow = findViewById(R.id.imgBackArrow);
    viewPager = findViewById(R.id.hackyViewPager1);
    // Full screen size in pixels, passed to each loader with the mode index.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int height2 = displayMetrics.heightPixels;
    int width2 = displayMetrics.widthPixels;
    // Without extras no loader starts and no page listener is added, but the back arrow and banner
    // are still set up.
    if (intent == null || intent.getExtras() == null) {
        Log.d("lolo", "ExtrasNull: ");
    } else {
        sourceType = intent.getIntExtra("FromParent", 0);
        // For statuses, mode 0 is used when the folder exists and mode 1 when it does not, so a
        // loader runs either way.
        if (sourceType == 2) {
            findViewById(R.id.imgDelete).setVisibility(View.GONE);
            findViewById(R.id.imgDownload).setVisibility(View.VISIBLE);
            startPosition = intent.getIntExtra("StringPos", 0);
            mediaDirectory = new File(PathUtils.join(new StringBuilder().append(Environment.getExternalStorageDirectory()), File.separator, "/WhatsApp/Media/.Statuses"));
            if (mediaDirectory.exists()) {
                new Thread(new FullScreenImageLoader(this, height2, width2,0)).start();
            } else {
                new Thread(new FullScreenImageLoader(this, height2, width2,1)).start();
            }
        } else if (sourceType == 1) {
            findViewById(R.id.imgDelete).setVisibility(View.GONE);
            findViewById(R.id.imgDownload).setVisibility(View.GONE);
            startPosition = intent.getIntExtra("StringPos", 0);

            // Only above Android 10 does the folder sit under DCIM; on 10 and lower it sits at the
            // storage root, at "whats delete/whats images".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Environment.getExternalStorageDirectory());
                stringBuilder.append(File.separator);
                PathUtils.appendAll(stringBuilder, Environment.DIRECTORY_DCIM, File.separator, "whats delete", File.separator);
                stringBuilder.append("whats images");
                mediaDirectory = new File(stringBuilder.toString());
            } else {
                mediaDirectory = new File(PathUtils.join(new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/whats delete"), File.separator, "whats images"));

            }

            // When the folder is missing, no loader starts for this source, so nothing is loaded.
            if (mediaDirectory.exists()) {
                new Thread(new FullScreenImageLoader(this, height2, width2,4)).start();
            }

        } else if (sourceType == 1223) {
            findViewById(R.id.imgDelete).setVisibility(View.GONE);
            findViewById(R.id.imgDownload).setVisibility(View.GONE);
            startPosition = intent.getIntExtra("StringPos", 0);
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            sb.append(File.separator);
            PathUtils.appendAll(sb, Environment.DIRECTORY_DCIM, File.separator, "whats delete", File.separator);
            sb.append("Status Saver");
            this.mediaDirectory = new File(sb.toString());
            Thread thread3;
            if (this.mediaDirectory.exists()) {
                thread3 = new Thread(new FullScreenImageLoader(this, height2, width2,2));
            } else {
                thread3 = new Thread(new FullScreenImageLoader(this, height2, width2,3));
            }
            thread3.start();
        }
        // Added for every source type, including values that match no branch above.
        viewPager.addOnPageChangeListener(new FullScreenPageListener(this));
    }
    // Takes the index 7 and this activity.
    backArrow.setOnClickListener(new BackArrowListener(7,this));
        // The banner frame stays GONE when ads are removed or the network is down.
        if (!prefsManager.getRemoveAds()) {
                if (MediaUtils.isNetworkConnected(this)) {
            adFrame.setVisibility(View.VISIBLE);
            LayoutInflater inflater = null;
            if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            // The shimmer layout fills the container until the banner loads.
            shimmerView = (RelativeLayout) inflater.inflate(R.layout.shimmer_banner_layout, null);
            adContainer.removeAllViews();
            adContainer.addView(shimmerView);
            shimmerView.startLayoutAnimation();
            adView = new AdView(this);
            SharedPreferences sharedPreferences = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
            // The banner unit ID comes from the "whats_banner" key, and falls back to the
            // hard-coded ID when absent.
            String bannerAdUnitId = sharedPreferences.getString("whats_banner", "ca-app-pub-3940256099942544/6300978111");

            adView.setAdUnitId(bannerAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            display.getMetrics(displayMetrics2);
            // Adaptive banners take width in dp, so pixels are divided by density. For example,
            // 1080 px at density 2.75 gives 392 dp after truncation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics2.widthPixels / displayMetrics2.density));
            adView.setAdSize(adSize);

            // AdLoadListener with index 1 receives the banner's load events.
            adView.setAdListener(new AdLoadListener(this,1));
            adView.loadAd(adRequest);
        } else {
            adFrame.setVisibility(View.GONE);
        }
    } else {
        adFrame.setVisibility(View.GONE);
    }
}

@Override
public final void onBackPressed() {
        super.onBackPressed();
    }
}
