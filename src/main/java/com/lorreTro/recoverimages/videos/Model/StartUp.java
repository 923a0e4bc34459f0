/*
 * Sets up the process when the app starts and shows an app-open ad each time the app returns to
 * the foreground. onCreate applies the saved language, loads remote-config defaults from an XML
 * resource and starts a fetch, then rewrites the ads application ID in the app's meta-data. It
 * registers itself for activity callbacks and as a process lifecycle observer, and builds the ad
 * manager last. onActivityStarted keeps currentActivity up to date. The process-level onStart then
 * uses currentActivity and the manager to either load an ad or show it behind a full-screen
 * loading dialog.
 */
package com.lorreTro.recoverimages.videos.Model;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.UiUtils;
import com.lorreTro.recoverimages.videos.Activities.AppNotWorkingActivity;
import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SplashActivity;
import com.lorreTro.recoverimages.videos.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import app.state.AppOpenAdState;

import app.tasks.TaskRunnable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core.LorreTroPrefs;
import app.core.ConfigFetchListener;
import app.core.AppOpenFullScreenCallback;
import app.core.AppOpenManager;

import app.gallery.ui.ActionModeHandler;

import app.ads.ConsentInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class StartUp extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Built at the end of onCreate. Activity callbacks only arrive after onCreate returns, so
     * onActivityStarted and onStart find it non-null.
     */
    public AppOpenManager adManager;
    /**
     * The last activity started while no ad was showing. It is null until the first activity
     * starts, and onStart does nothing in that case.
     */
    public Activity currentActivity;
    /**
     * Created first in onCreate because the meta-data step reads the stored ads ID from it.
     */
    public LorreTroPrefs appPrefsHolder;

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Runs when the whole process moves to the foreground, not for each activity. It stops
        // early if there is no tracked activity or if the "remove_adds" preference is true.
        Context context = currentActivity;
        if (context != null
                && !Boolean.valueOf(context.getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false))) {
            Activity activity = currentActivity;
            // Splash, purchase, permission and error screens never get an app-open ad on top of
            // them.
            if (!(activity instanceof SplashActivity) && !(activity instanceof PurchasePremActivity)
                    && !(activity instanceof PermissionActivity) && !(activity instanceof AppNotWorkingActivity)) {
                AppOpenManager manager = adManager;
                // the first call only sets the flag, later calls show or load the app-open ad
                if (AppOpenAdState.showOnStart) {
                    // Passed into the full-screen callback so that it can act on the manager once
                    // the ad is dismissed.
                    ActionModeHandler callbackAction = new ActionModeHandler(9, manager);
                    // An ad already on screen means there is nothing to do. With no ad ready, a
                    // load is requested, but only if the consent object stored in manager.cache
                    // allows ad requests.
                    if (!manager.showing) {
                        if (!manager.isAdAvailable()) {
                            if (((ConsentInfo) manager.cache.target).canRequestAds()) {
                                manager.loadAd(manager.application.currentActivity);
                            }
                        } else {
                            // The callback is attached before the ad is shown so that dismissal
                            // and failure events reach the manager and the current activity.
                            manager.appOpenAd.setFullScreenContentCallback(
                                    new AppOpenFullScreenCallback(manager, callbackAction, activity));
                            if (manager.appOpenAd != null) {
                                (UiUtils.adLoadingDialog = new Dialog(activity)).requestWindowFeature(Window.FEATURE_NO_TITLE);
                                UiUtils.adLoadingDialog.setContentView(R.layout.ad_loader_layout);
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom(UiUtils.adLoadingDialog.getWindow().getAttributes());
                                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                                UiUtils.adLoadingDialog.getWindow().setAttributes(params);
                                UiUtils.adLoadingDialog.getWindow().setBackgroundDrawableResource(R.color.white);
                                UiUtils.adLoadingDialog.setCancelable(false);
                                TextView loadingText = (TextView) UiUtils.adLoadingDialog.findViewById(R.id.text);
                                TextView welcomeText = (TextView) UiUtils.adLoadingDialog.findViewById(R.id.txtWelcome);
                                loadingText.setText("AD is Loading");
                                welcomeText.setText("Welcome Back");
                                // Dialog.show() can throw if the activity's window is no longer
                                // valid. Any failure is swallowed and the delayed task is still
                                // posted.
                                try {
                                    UiUtils.adLoadingDialog.show();
                                } catch (Exception e) {
                                    // ignored
                                }
                                // After one second on the main thread, TaskRunnable takes over
                                // with the manager and the activity, leaving the loading dialog up
                                // until then.
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(manager, 15, activity), 1000L);
                            }
                        }
                    }
                } else {
                    AppOpenAdState.showOnStart = true;
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        appPrefsHolder = new LorreTroPrefs(this);
        // The stored language code defaults to "en". It is set as the JVM default and written into
        // the application Resources before any activity inflates strings.
        String language = this.getSharedPreferences("app_shared_pref", 0).getString("Locale.Language", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of zero means each fetchAndActivate call asks the server and
        // does not reuse a cached result.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0L).build());

        // parse the remote config defaults from XML
        Context configContext = this;
        // Expects entry elements that each hold one key tag and one value tag. For example, an
        // entry with key "k" and value "v" leaves the map holding k→v. An entry missing either tag
        // is logged and skipped, and a repeated key keeps the last value.
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources configResources = configContext.getResources();
            if (configResources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = configResources.getXml(R.xml.remote_config_default);
                int eventType = xml.getEventType();
                String key = null;
                String value = null;
                String tagName = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // The current tag name decides whether the next TEXT event fills the key
                        // or the value.
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Both slots are cleared after every entry, so a half-filled entry
                            // cannot carry its key or value into the next one.
                            key = null;
                            value = null;
                        }
                        // Cleared on every end tag, so whitespace text between tags is never taken
                        // as a key or value.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        if (tagName.equals("key")) {
                            key = xml.getText();
                        } else if (tagName.equals("value")) {
                            value = xml.getText();
                        } else {
                            Log.w("FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML.");
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Entries parsed before the error stay in the map and are still applied below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        // Copied into an Object-valued map to match the setDefaultsAsync parameter type.
        remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

        // ConfigFetchListener receives the result once fetching and activation finish.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigFetchListener(this, remoteConfig));

        try {
            // Load the app's meta-data
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares none. The getString call then throws the
            // NullPointerException caught below.
            Bundle metaData = ai.metaData;
            String value = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.d("app_id", "OLD: " + value);
            // Replaces the ads application ID in this ApplicationInfo's Bundle with the saved
            // "whats_app_id" value, or the fallback string when none is saved. The value is logged
            // before and after.
            metaData.putString("com.google.android.gms.ads.APPLICATION_ID",
                    appPrefsHolder.prefs.getString("whats_app_id", "ca-app-pub-0000000000000000~0000000000"));
            value = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.d("app_id", "NEW: " + value);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("new", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("new", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Registration happens before adManager is assigned, but callbacks cannot fire until
        // onCreate returns on the main thread.
        this.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenManager(this);
    }

    /**
     * This and the other empty overrides exist only to satisfy the two callback interfaces.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // While an ad is on screen, the ad's own activity is not recorded. currentActivity keeps
        // pointing at the app screen underneath it.
        if (!this.adManager.showing)
            currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    /**
     * These process lifecycle events are ignored; only onStart acts.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) { }

    @Override
    public final void onResume(LifecycleOwner owner) { }

    @Override
    public final void onPause(LifecycleOwner owner) { }
}
