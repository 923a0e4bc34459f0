/*
 * Runs the main screen. On creation it asks for notification permission (API 33 and up) or storage
 * permissions (API 23 to 32), wires every home tile and drawer row to a HomeMenuListener with its
 * own integer code, and starts FileObserverService unless it is already running. For users without
 * remove-ads who are online, it shows a shimmer placeholder and starts a native ad load. Back
 * closes the drawer first, then either moves the task to the background or opens an exit dialog
 * that shows a native ad. Activity results persist a returned URI grant through AppPrefs. The
 * fields nativeAd and nativeAdView are only read in this class: showBottomSheetDialog reuses
 * nativeAdView when it is set, and onDestroy destroys nativeAd.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.util.UiUtils;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import app.listeners.ExitSheetAdListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;
import com.lorreTro.recoverimages.videos.Services.NotifyService;

import permissions.PermissionRequester;

import androidx.activity.result.contract.ActivityResultContracts;

import app.base.AdContainer;

import app.state.AppState;

import app.core.AppPrefs;
import app.core.InterstitialManager;
import app.listeners.AdLoadListener;
import app.listeners.HomeMenuListener;
import ads.NativeAdLoadedListener;
import app.reporting.NotificationPermissionCallback;
import app.util.MediaUtils;

import dialogs.ExitDialog;

import events.DismissListener;

import clicks.ViewClickListener;

public class HomeActivity extends AdContainer {
    public static final int DEFAULT_REQUEST_CODE;
    static {
        DEFAULT_REQUEST_CODE = 0;
    }
    /**
     * Registered in the constructor because registerForActivityResult must run before the activity
     * reaches STARTED; onCreate launches it for the notification permission, and the grant result
     * goes to NotificationPermissionCallback(4).
     */
    public final ActivityResultLauncher permissionLauncher;
    /**
     * Created in onCreate; onBackPressed, showBottomSheetDialog and onActivityResult all call it,
     * so they rely on onCreate having run first.
     */
    public AppPrefs premiumManager;
    public FrameLayout adViewContainer;
    public DrawerLayout drawerLayout;
    public ImageView navigationMenuButton;
    public ImageView inAppPurchaseButton;
    public ExitDialog exitDialog;
    public BottomSheetBehavior bottomSheetBehavior;
    public View bottomSheetView;
    public NativeAdView nativeAdView;
    public NativeAd nativeAd;
    public InterstitialManager adHelper;
    public FrameLayout nativeAdContainer;
    public RelativeLayout adFrame;
    public HomeActivity() {
        ActivityResultContracts.RequestPermission permissionContract = new ActivityResultContracts.RequestPermission();
        NotificationPermissionCallback activityResultCallback = new NotificationPermissionCallback(4);
        this.permissionLauncher = registerForActivityResult(permissionContract, activityResultCallback);
    }
    /**
     * Builds a text/plain SEND intent with the same text as both subject and body, and shows it
     * through the system chooser instead of a default app.
     */
    public static void shareApp(HomeActivity homeActivity) {
        homeActivity.getClass();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The store link is built from getPackageName(), so it always points at the installed
        // application id.
        String shareText = "\nLet me recommend you this application\n\nLorreTro \n\nhttps://play.google.com/store/apps/details?id=" + homeActivity.getPackageName() + " \n\n";
        intent.putExtra("android.intent.extra.SUBJECT", shareText);
        intent.putExtra("android.intent.extra.TEXT", shareText);
        homeActivity.startActivity(Intent.createChooser(intent, "Share using"));
    }

    @Override
    public final void onBackPressed() {
        // Any exception in the back handling below is only printed, so a failure leaves the user
        // on this screen instead of crashing.
        try {
            DrawerLayout drawerLayout2 = this.drawerLayout;
            boolean isDrawerOpen = false;
            if (drawerLayout2 != null) {
                // The drawer is found by id, not by gravity; if the lookup gives null, the drawer
                // counts as closed and back falls through to the exit logic.
                View startDrawer = drawerLayout2.findViewById(R.id.navDrawer);
                if (startDrawer != null) {
                    isDrawerOpen = drawerLayout2.isDrawerOpen(startDrawer);
                }
                if (isDrawerOpen) {
                    DrawerLayout drawerLayout1 = this.drawerLayout;
                    View navDrawer = drawerLayout1.findViewById(R.id.navDrawer);
                    if (navDrawer != null) {
                        drawerLayout1.closeDrawer(navDrawer);
                        return;
                    }
                    // Reached only when the drawer reported open but the second lookup found no
                    // view; the catch below prints it and back does nothing more.
                    throw new IllegalArgumentException("No drawer view found with gravity " + Integer.toHexString(Gravity.START));
                }
            }
            // Back is swallowed while UiUtils.adLoadingDialog is on screen. An open drawer never
            // reaches here: either it was closed and the method returned above, or the
            // missing-drawer exception went to the catch below, which only logs it.
            Dialog dialog = UiUtils.adLoadingDialog;
            if ((dialog != null && dialog.isShowing()) ? true : isDrawerOpen) {
                return;
            }
            // Premium or offline users only have the task sent to the background, so the activity
            // is not finished; everyone else gets the exit sheet, which needs a network connection
            // for its ad.
            if (this.premiumManager.getRemoveAds() || !MediaUtils.isNetworkConnected(this)) {
                moveTaskToBack(true);
            } else {
                showBottomSheetDialog();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        RequestManager requestManager = Glide.with(this);
        requestManager.getClass();
        // Glide decodes the logo as a bitmap capped at 300 by 250 pixels before setting it on
        // ssTopLogo, which keeps a large drawable from being decoded at full size.
        requestManager.asBitmap().override(300, 250).load(R.drawable.splash_logo).into((ImageView) findViewById(R.id.ssTopLogo));
        this.premiumManager = new AppPrefs(this);
        this.adHelper = new InterstitialManager();
        nativeAdContainer = findViewById(R.id.adFrameNative);
        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        drawerLayout = findViewById(R.id.drawerlayout);
        navigationMenuButton = findViewById(R.id.imgNavigationMenu);
        LinearLayout linearLayout = findViewById(R.id.ll_showAdsProgress);
        inAppPurchaseButton = findViewById(R.id.imgInAppPurchase);
        adViewContainer = findViewById(R.id.adView);
        adFrame = findViewById(R.id.rel_adFrame);
        // On API 33 and up, only the notification permission is requested, and only if not yet
        // granted; on API 23 to 32, both storage permissions are requested on every creation with
        // code 1234, which onRequestPermissionsResult handles; below 23, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PermissionRequester.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1234);
        // Main tiles pass codes 8 to 13, and the menu button and drawer rows pass 0 to 7, so every
        // clickable row hands HomeMenuListener a distinct value from 0 to 14 exclusive.
        findViewById(R.id.relLorreTro).setOnClickListener(new HomeMenuListener(this, 8));
        findViewById(R.id.relStatuses).setOnClickListener(new HomeMenuListener(this, 9));
        findViewById(R.id.relDChat).setOnClickListener(new HomeMenuListener(this, 10));
        findViewById(R.id.relWappWeb).setOnClickListener(new HomeMenuListener(this, 11));
        findViewById(R.id.relSettings).setOnClickListener(new HomeMenuListener(this, 12));
        findViewById(R.id.relInAppPurchase).setOnClickListener(new HomeMenuListener(this, 13));

        navigationMenuButton.setOnClickListener(new HomeMenuListener(this, 0));
        findViewById(R.id.rel_htu).setOnClickListener(new HomeMenuListener(this, 1));
        findViewById(R.id.rel_anr).setOnClickListener(new HomeMenuListener(this, 2));
        findViewById(R.id.rel_settings).setOnClickListener(new HomeMenuListener(this, 3));
        findViewById(R.id.rel_share).setOnClickListener(new HomeMenuListener(this, 4));
        findViewById(R.id.rel_rateus).setOnClickListener(new HomeMenuListener(this, 5));
        findViewById(R.id.rel_more).setOnClickListener(new HomeMenuListener(this, 6));
        findViewById(R.id.rel_policy).setOnClickListener(new HomeMenuListener(this, 7));
        // Start the file observer service unless it is already running
        boolean serviceRunning = false;
        // Integer.MAX_VALUE asks for every running service; only entries whose class name matches
        // FileObserverService count, so a partial list on newer API levels still shows whether
        // this app's service is up.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (FileObserverService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                serviceRunning = true;
            }
        }
        if (!serviceRunning) {
            try {
                try {
                    // From API 26, starting a background service from here requires
                    // startForegroundService, and the service must then call startForeground
                    // within the platform's time limit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(this, FileObserverService.class));
                    } else {
                        startService(new Intent(this, FileObserverService.class));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // Without remove-ads, the remove-ad icon is shown; when online, the ad load starts and the
        // method returns with adFrame still visible. Offline users without remove-ads, and premium
        // users (king icon), fall through to hide both ad frames.
        if (!premiumManager.getRemoveAds()) {
            inAppPurchaseButton.setImageResource(R.drawable.icon_remove_ad);
            if (MediaUtils.isNetworkConnected(this)) {
                if (!premiumManager.getRemoveAds()) {
                    LayoutInflater layoutInflater = null;
                    if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null)
                        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (layoutInflater != null) {
                        RelativeLayout inflate = (RelativeLayout) layoutInflater.inflate(R.layout.custom_native_ad_shimmer, null);
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(inflate);
                        inflate.startLayoutAnimation();
                        SharedPreferences mPrefs = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
                        // The unit id comes from the "whats_native" key in the private
                        // "LorreTroPreference" file, with a built-in default when the key is
                        // absent.
                        String ad_unit_id = mPrefs.getString("whats_native", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        AdLoader.Builder builder = new AdLoader.Builder(this, ad_unit_id);
                        // The loaded ad goes to ads.NativeAdLoadedListener(17, this) and load
                        // events go to AdLoadListener(this, 2); nothing in this method replaces
                        // the shimmer, so whatever shows next in nativeAdContainer comes from
                        // those listeners.
                        builder.forNativeAd(new NativeAdLoadedListener(17, this));
                        builder.withAdListener(new AdLoadListener(this, 2)).build().loadAd(new AdRequest.Builder().build());
                    }
                } else {
                    nativeAdContainer.setVisibility(View.GONE);
                }
                return;
            }
        } else {
            inAppPurchaseButton.setImageResource(R.drawable.icon_king);
        }
        adFrame.setVisibility(View.GONE);
        nativeAdContainer.setVisibility(View.GONE);
    }

    /**
     * Collapses the persistent bottom sheet if it is expanded, then builds a separate exit dialog
     * from layout_bottom_sheet whose ad_frame holds an ad. Each call creates a new ExitDialog and
     * overwrites exitDialog.
     */
    public final void showBottomSheetDialog() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            Log.d("TAG", "showBottomSheetDialog: collasped");
        }
        View inflate = getLayoutInflater().inflate(R.layout.layout_bottom_sheet, null);
        FrameLayout frameAd = inflate.findViewById(R.id.ad_frame);
        if (nativeAdView != null) {
            try {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the cached nativeAdView is detached from wherever it was shown
                // before it moves into this sheet.
                ViewGroup parent = (ViewGroup) nativeAdView.getParent();
                if (parent != null) {
                    parent.removeView(nativeAdView);
                }
                frameAd.removeAllViews();
                frameAd.addView(nativeAdView);
            } catch (Exception e2) {
                // Rethrown unchecked; when this method runs from onBackPressed, that method's
                // catch prints it and no dialog is shown.
                throw new RuntimeException(e2);
            }
        } else {
            // With no cached ad view, a fresh load is made for the exit sheet, using the
            // "whats_home_native" key instead of the home screen's key; premium users get the ad
            // frame hidden.
            if (!premiumManager.getRemoveAds()) {
                if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                    LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    RelativeLayout inflate2 = (RelativeLayout) layoutInflater.inflate(R.layout.exit_native_ad_shimmer, null);
                    frameAd.removeAllViews();
                    frameAd.addView(inflate2);
                    inflate2.startLayoutAnimation();
                    SharedPreferences mPrefs = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
                    String ad_unit_id = mPrefs.getString("whats_home_native", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    AdLoader.Builder builder = new AdLoader.Builder(this, ad_unit_id);
                    // Uses app.listeners.NativeAdLoadedListener, not the ads package class used in
                    // onCreate; ExitSheetAdListener receives frameAd, so load events can act on
                    // this sheet's frame directly.
                    builder.forNativeAd(new app.listeners.NativeAdLoadedListener(this));
                    builder.withAdListener(new ExitSheetAdListener(this, 1, frameAd)).build().loadAd(new AdRequest.Builder().build());
                }
            } else {
                frameAd.setVisibility(View.GONE);
            }
        }
        inflate.findViewById(R.id.txt_exit).setOnClickListener(new ViewClickListener(3, this));
        exitDialog = new ExitDialog(this);
        exitDialog.setContentView(inflate);
        // FLAG_TRANSLUCENT_STATUS lets the dialog window draw under the status bar.
        exitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        exitDialog.show();
        if (exitDialog != null) {
            // The dismiss listener is attached after show(), so it only sees dismissals that come
            // after the dialog is on screen.
            exitDialog.setOnDismissListener(new DismissListener(this, 1));
        }
    }

    /**
     * Registers each asset view by id, then fills it; the headline is set without a check, while
     * every other asset is set VISIBLE with its value or INVISIBLE when the ad has none, which
     * keeps its layout space. For example, an ad with no star rating keeps the stars row blank but
     * still sized.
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
        // Called last, so the SDK binds the ad to views that are already registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 444 checks whether NotifyService appears in the secure
        // "enabled_notification_listeners" setting by substring match on its flattened component
        // name; a null setting counts as not enabled, and only then is the warning toast shown.
        if (requestCode == 444) {
            boolean listenerEnabled = false;
            String string = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            ComponentName componentName = new ComponentName(this, NotifyService.class);
            if (string != null && string.contains(componentName.flattenToString())) {
                listenerEnabled = true;
            }
            Log.d("TAG", "onActivityResult: " + listenerEnabled);
            if (listenerEnabled) {
                return;
            }
            Toast.makeText(this, "App will not work without these permissions", Toast.LENGTH_LONG).show();
        } else if (requestCode != 320 || resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK && intent != null) {
                Log.d("lolo", "onActivityResult: " + intent.getData());
                Uri data = intent.getData();
                // Makes read and write access to the picked URI survive process restarts;
                // ContentResolver throws SecurityException when the returned URI carries no
                // persistable grant.
                getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Records the grant so other screens can read it through getStoragePermission
                // instead of asking again.
                premiumManager.setStoragePermission(Boolean.TRUE);
                intent.getData();
            }
        } else {
            Toast.makeText(this, "Update Failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDestroy() {
        // The ad is destroyed and the dialog dismissed before super.onDestroy, so the ad's
        // resources and the dialog window are released while the activity is still valid.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        super.onDestroy();
        // Marks the shared AppState session value as 1 after this screen is torn down.
        AppState.sessionState = 1;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only a 1234 result whose first entry is granted returns silently; a denial, any
            // other request code, or an empty result (cancelled request) shows the toast and then
            // defers to super.
            if (requestCode == 1234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Toast.makeText(this, "App will not work without properly, Please allow the permissions", Toast.LENGTH_LONG).show();
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
