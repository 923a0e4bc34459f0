/*
 * Entry screen that either shows the start button at once or first loads an app-open ad. Premium
 * users and offline devices skip the ad. Otherwise the ad unit id is read from shared preferences
 * and SplashAdLoadCallback is given this activity, with the progress bar, status text and button
 * held as public fields. The button always starts HowItWorksActivity and finishes the splash, so
 * back does not return here.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;
import app.core.AppPrefs;
import app.listeners.SplashAdLoadCallback;
import app.util.MediaUtils;

/**
 * Launcher screen. A non-premium user online first gets the app-open ad; every outcome ends with
 * the start button, which goes on to the routing in HowItWorksActivity.
 */
public class SplashActivity extends AdContainer {

    public ProgressBar splashAnimation;
    public TextView statusText;
    public Button startButton;
    public AppPrefs premiumChecker;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        premiumChecker = new AppPrefs(this);
        splashAnimation = findViewById(R.id.splash_animation);
        statusText = findViewById(R.id.txt_status);
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(view -> {
            startActivity(new Intent(getApplicationContext(), HowItWorksActivity.class));
            finish();
        });
        // getRemoveAds is checked first, so a premium user never reaches the network check.
        if (premiumChecker.getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
            splashAnimation.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        } else {
            // A unit id saved under whats_app_open overrides the built-in fallback.
            String adUnitId = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE)
                    .getString("whats_app_open", "ca-app-pub-0000000000000000/0000000000");
            AppOpenAd.load(this, adUnitId, new AdRequest.Builder().build(), new SplashAdLoadCallback(this));
        }
    }
}
