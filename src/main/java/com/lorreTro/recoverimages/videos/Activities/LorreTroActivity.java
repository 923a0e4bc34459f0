/*
 * Shows recovered chats and media in six swipeable tab pages and, unless ads are removed or the
 * device is offline, a banner ad beneath them. onCreate builds the tab titles and a
 * FragmentPageAdapter holding one fragment per category in the same order. TabLayoutMediator then
 * ties the tabs to the pages through a Dispatcher built with this activity, and a
 * TabSyncPageCallback watches page changes. The banner area shows a shimmer placeholder while an
 * AdView loads, with an AdLoadListener receiving its events. onDestroy releases the AdView and
 * caps the shared AppState.adCounter at 1.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.core.AppPrefs;
import app.gallery.ui.AudioFilesFragment;
import app.gallery.ui.ChatFragment;
import app.gallery.ui.DocsFragment;
import app.gallery.ui.ImagesFragment;
import app.gallery.ui.VideosFragment;
import app.gallery.ui.VoiceNotesFragment;
import app.lifecycle.Dispatcher;
import app.listeners.AdLoadListener;
import app.media.ui.FragmentPageAdapter;
import app.state.AppState;
import app.util.MediaUtils;

import app.util.UiUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorreTro.recoverimages.videos.R;

import base.BackArrowListener;
import app.base.AdContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LorreTroActivity extends AdContainer {

    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public ImageView backArrow;
    /**
     * Stays null when the ad branch of onCreate is skipped, which is why onDestroy checks it.
     */
    public AdView adView;
    public FrameLayout adContainer;
    public RelativeLayout adFrameLayout;
    public RelativeLayout shimmerLayout;
    /**
     * Read only for getRemoveAds() to decide whether the banner is shown.
     */
    public AppPrefs adsManager;
    /**
     * Raw list of tab labels, indexed like the pages: 0 messages, 1 images, 2 videos, 3 voice
     * notes, 4 audio, 5 docs. Adding or reordering a page means changing both this list and the
     * adapter calls below.
     */
    public final ArrayList titles = new ArrayList();

    @Override
    public final void onBackPressed() {
        // Back is ignored while UiUtils.adLoadingDialog is showing. A null dialog does not block
        // back.
        Dialog progressDialog = UiUtils.adLoadingDialog;
        boolean dialogShowing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            dialogShowing = true;
        }
        if (!dialogShowing) {
            super.onBackPressed();
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whats_delete);
        // The date 30 days back, used only in the log line.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_YEAR, -30);
        Log.d("lolo", "onCreate: " + instance.getTime());
        adsManager = new AppPrefs(this);

        LinearLayout progressLayout = findViewById(R.id.ll_showAdsProgress);

        adContainer = findViewById(R.id.adView);
        adFrameLayout = findViewById(R.id.rel_adFrame);
        backArrow = findViewById(R.id.imgBackArrow);

        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tbHome);
        this.titles.add(this.getResources().getString(R.string.txtMessages));
        this.titles.add(this.getResources().getString(R.string.txtImages));
        this.titles.add(this.getResources().getString(R.string.txtVideo));
        this.titles.add(this.getResources().getString(R.string.txtVoiceNotes));
        this.titles.add(this.getResources().getString(R.string.txtAudio));
        this.titles.add(this.getResources().getString(R.string.txtDocs));
        // Fragments are added in the same order as titles, so adapter position N and titles index
        // N describe the same page.
        FragmentPageAdapter afsnextpageadapter = new FragmentPageAdapter(getSupportFragmentManager(), getLifecycle());
        ChatFragment chatFragment = new ChatFragment();
        this.getResources().getString(R.string.txtMessages);
        afsnextpageadapter.addFragment(chatFragment);
        ImagesFragment imagesFragment = new ImagesFragment();
        this.getResources().getString(R.string.txtImages);
        afsnextpageadapter.addFragment(imagesFragment);
        VideosFragment videosFragment = new VideosFragment();
        this.getResources().getString(R.string.txtVideo);
        afsnextpageadapter.addFragment(videosFragment);
        VoiceNotesFragment voiceNotesFragment = new VoiceNotesFragment();
        this.getResources().getString(R.string.txtVoiceNotes);
        afsnextpageadapter.addFragment(voiceNotesFragment);
        AudioFilesFragment audioFilesFragment = new AudioFilesFragment();
        this.getResources().getString(R.string.txtAudio);
        afsnextpageadapter.addFragment(audioFilesFragment);
        DocsFragment docsFragment = new DocsFragment();
        this.getResources().getString(R.string.txtDocs);
        afsnextpageadapter.addFragment(docsFragment);
        // Pages are swiped sideways.
        this.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        this.viewPager.setAdapter(afsnextpageadapter);
        // Must come after setAdapter, because TabLayoutMediator.attach() throws if the ViewPager2
        // has no adapter yet.
        new TabLayoutMediator(this.tabLayout, this.viewPager, new Dispatcher(27, this)).attach();
        viewPager.registerOnPageChangeCallback(new app.listeners.TabSyncPageCallback(3, this));


        backArrow.setOnClickListener(new BackArrowListener(12, this));


        // With ads removed or no network, the whole frame is hidden and no AdView is created.
        if (adsManager.getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
            adFrameLayout.setVisibility(View.GONE);
        } else {
            adFrameLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and then put into adContainer after clearing it, so repeated
            // setup never stacks placeholders.
            shimmerLayout = (RelativeLayout) inflater2.inflate(R.layout.shimmer_banner_layout, null);
            adContainer.removeAllViews();
            adContainer.addView(shimmerLayout);
            shimmerLayout.startLayoutAnimation();

            adView = new AdView(this);
            // The banner unit id comes from the "whats_banner" key of this preference file, with a
            // built-in default when the key is absent.
            SharedPreferences prefs = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
            String bannerId = prefs.getString("whats_banner", "ca-app-pub-0000000000000000/0000000000");
            adView.setAdUnitId(bannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.75
            // gives 392.7, which the cast truncates to 392.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);
            adView.setAdListener(new AdLoadListener(this, 8));
            adView.loadAd(adRequest);

        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Only counts above 1 are reset. A value of 1 or less is left as is.
        if (AppState.adCounter > 1) {
            AppState.adCounter = 1;
        }
    }

}
