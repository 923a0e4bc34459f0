/*
 * Runs a first-run walkthrough. If the "app_launcher" preference is already false, onCreate sends
 * the user to HomeActivity or PurchasePremActivity, chosen by remove-ads and
 * AppState.premiumFlowPending, and finishes. Otherwise it shows a full-screen ViewPager fed by
 * HowItWorksPagerAdapter, with a native ad for non-premium users who are online. openNextScreen
 * moves on to PermissionActivity or HomeActivity, depending on AppState.permissionFlowPending.
 * Results form a chain: a notification-listener grant (444) leads to a storage permission request
 * (1234), which leads to the permission dialog or to HomeActivity as a fresh task.
 */
package com.lorreTro.recoverimages.videos.Activities;

import ads.NativeAdLoadedListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.ScreenBackCallback;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import androidx.appcompat.app.AlertDialog;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Services.NotifyService;

import app.base.AdContainer;

import app.state.AppState;

import clicks.ViewClickListener;

import adapters.HowItWorksPagerAdapter;

import app.core.AppPrefs;
import app.listeners.AdLoadListener;
import app.util.MediaUtils;

import interfaces.PageSelectionListener;

public class HowItWorksActivity extends AdContainer implements PageSelectionListener {

    public ViewPager viewPager;
    public AppPrefs premiumManager;
    public FrameLayout nativeAdContainer;
    /**
     * Set by showPermissionDialog each time it runs; it stays null until then.
     */
    public AlertDialog permissionDialog;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean listenerEnabled;
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // When NotifyService is enabled, the next step is the storage permission request,
            // handled by onRequestPermissionsResult; below API 23, the method just returns with
            // nothing further requested.
            if (requestCode == 444) {
                String string = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                ComponentName componentName = new ComponentName(this, NotifyService.class);
                if (string == null || !string.contains(componentName.flattenToString())) {
                    listenerEnabled = false;
                } else {
                    listenerEnabled = true;
                }
                Log.d("TAG", "onActivityResult: " + listenerEnabled);
                if (listenerEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1234);
                        return;
                    }
                    return;
                }
                Toast.makeText(this, "App will not work without these permissions", Toast.LENGTH_LONG).show();
            } else if (requestCode != 320 || resultCode == RESULT_OK) {
                // Any RESULT_OK with an intent, other than for 444, persists read and write access
                // to the returned URI and records it. Home is then restarted as a fresh
                // task. Exceptions, such as a URI that offers no persistable access, are caught
                // and logged.
                if (resultCode == RESULT_OK && intent != null) {
                    Log.d("lolo", "onActivityResult: " + intent.getData());
                    Uri data = intent.getData();
                    getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    premiumManager.setStoragePermission(Boolean.TRUE);
                    intent.getData();
                    Intent i_replace = new Intent(this, HomeActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so back from HomeActivity
                    // does not return to this walkthrough.
                    i_replace.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i_replace);
                }
            } else {
                Toast.makeText(this, "Update Failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        premiumManager = new AppPrefs(this);
        Intent i;
        // "app_launcher" defaults to true, so a first launch always shows the walkthrough. Once it
        // is false: remove-ads off and premiumFlowPending false opens PurchasePremActivity;
        // remove-ads off and premiumFlowPending true opens HomeActivity; remove-ads on sets
        // premiumFlowPending to true and opens HomeActivity.
        if (!premiumManager.prefs.getBoolean("app_launcher", true)) {
            if (!premiumManager.getRemoveAds()) {
                if (AppState.premiumFlowPending) {
                    i = new Intent(getApplicationContext(), HomeActivity.class);
                } else {
                    i = new Intent(getApplicationContext(), PurchasePremActivity.class);
                }
            } else {
                AppState.premiumFlowPending = true;
                i = new Intent(getApplicationContext(), HomeActivity.class);
            }
            startActivity(i);
            // finish() only schedules closing; control returns here, so the layout and ad setup
            // below still run for this instance.
            finish();
        }
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for the whole walkthrough window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_it_works);
        nativeAdContainer = findViewById(R.id.adFrameNative);
        viewPager = (ViewPager) findViewById(R.id.vpHowItWorks);
        HowItWorksPagerAdapter howItWorksPagerAdapter = new HowItWorksPagerAdapter(this, this);
        viewPager.setAdapter(howItWorksPagerAdapter);
        // Premium or offline users get the ad frame hidden; otherwise a shimmer fills it while an
        // ad loads with the "whats_home_native" unit id, using listener codes 18 and 3 that differ
        // from HomeActivity's.
        if (premiumManager.getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
            nativeAdContainer.setVisibility(View.GONE);
        } else {
            LayoutInflater layoutInflater = null;
            if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null)
                layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.custom_native_ad_shimmer, null);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(relativeLayout);
                relativeLayout.startLayoutAnimation();
                SharedPreferences mPrefs = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
                String ad_unit_id = mPrefs.getString("whats_home_native", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                AdLoader.Builder builder = new AdLoader.Builder(this, ad_unit_id);
                builder.forNativeAd(new NativeAdLoadedListener(18, this));
                builder.withAdListener(new AdLoadListener(this, 3)).build().loadAd(new AdRequest.Builder().build());
            }
        }
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(1, this, true));
    }

    /**
     * With permissionFlowPending false, it goes to PermissionActivity. With it true, it sets
     * "app_launcher" to false, so later launches skip the walkthrough, clears the flag and goes to
     * HomeActivity. This activity is not finished either way.
     */
    public final void openNextScreen() {
        Intent i;
        if (!AppState.permissionFlowPending) {
            i = new Intent(getApplicationContext(), PermissionActivity.class);
        } else {
            premiumManager.setAppLauncher(false);
            AppState.permissionFlowPending = false;
            i = new Intent(getApplicationContext(), HomeActivity.class);
        }
        startActivity(i);
    }

    /**
     * Same binding as HomeActivity.populateNativeAd: the headline is always set, and the body,
     * call to action, icon, stars and advertiser each turn INVISIBLE when the ad lacks them;
     * setNativeAd runs after all views are registered.
     */
    public final void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // After a 1234 grant, API 30 and up (above Q) shows the permission dialog only while
            // no storage grant is recorded; if one is recorded, nothing happens. API 29 and below
            // goes straight to HomeActivity as a fresh task. A denial only shows the toast.
            if (requestCode == 1234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (!premiumManager.getStoragePermission()) {
                        showPermissionDialog();
                    }
                } else {
                    Intent i_replace = new Intent(this, HomeActivity.class);
                    i_replace.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i_replace);
                }
            } else {
                Toast.makeText(this, "App will not work without this permissions", Toast.LENGTH_LONG).show();
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Inflates permission_dialog against the content root, so its layout params resolve, without
     * attaching it; the AlertDialog adds it itself. The Allow button goes to ViewClickListener(4,
     * this), and the dialog is kept in permissionDialog.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        View inflate = LayoutInflater.from(this).inflate(R.layout.permission_dialog, viewGroup, false);
        Button button = (Button) inflate.findViewById(R.id.buttonAllow);
        builder.setView(inflate);
        permissionDialog = builder.create();
        button.setOnClickListener(new ViewClickListener(4, this));
        permissionDialog.show();
    }
}
