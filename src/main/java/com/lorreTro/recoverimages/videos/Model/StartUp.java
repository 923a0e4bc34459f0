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
import android.view.WindowManager;
import android.widget.TextView;

import androidx.emoji2.text.v;
import androidx.lifecycle.h_2;
import androidx.lifecycle.l0_2;

import com.bumptech.glide.e_2;
import com.lorreTro.recoverimages.videos.Activities.AppNotWorkingActivity;
import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SplashActivity;
import com.lorreTro.recoverimages.videos.R;

import d8.b_2;
import d8.i_2;

import e8.k_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import k5.f0_2;
import k5.u_2;
import k5.x0_2;

import app.tasks.TaskRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import p5.j_2;
import p5.p_2;

import app.core.LorreTroPrefs;
import app.core.ConfigFetchListener;
import app.core.AppOpenFullScreenCallback;
import app.core.AppOpenManager;

import app.callbacks.AdCallbackAction;

import t6.g_2;

public class StartUp extends Application implements Application.ActivityLifecycleCallbacks, h_2 {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public AppOpenManager adManager;
    public Activity currentActivity;
    public LorreTroPrefs appPrefsHolder;

    @Override
    public final void b() {
        Context context = currentActivity;
        if (context != null
                && !Boolean.valueOf(context.getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false))) {
            Activity activity = currentActivity;
            if (!(activity instanceof SplashActivity) && !(activity instanceof PurchasePremActivity)
                    && !(activity instanceof PermissionActivity) && !(activity instanceof AppNotWorkingActivity)) {
                AppOpenManager manager = adManager;
                // the first call only sets the flag, later calls show or load the app-open ad
                if (f0_2.j) {
                    AdCallbackAction callbackAction = new AdCallbackAction(9, manager);
                    if (!manager.isShowingAd) {
                        if (!manager.isAdAvailable()) {
                            if (((x0_2) manager.consentManager.consentInformation).a()) {
                                manager.loadAd(manager.application.currentActivity);
                            }
                        } else {
                            manager.appOpenAd.setFullScreenContentCallback(
                                    new AppOpenFullScreenCallback(manager, callbackAction, activity));
                            if (manager.appOpenAd != null) {
                                (e_2.e = new Dialog(activity)).requestWindowFeature(1);
                                e_2.e.setContentView(R.layout.ad_loader_layout);
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom(e_2.e.getWindow().getAttributes());
                                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                                e_2.e.getWindow().setAttributes(params);
                                e_2.e.getWindow().setBackgroundDrawableResource(R.color.white);
                                e_2.e.setCancelable(false);
                                TextView loadingText = (TextView) e_2.e.findViewById(R.id.text);
                                TextView welcomeText = (TextView) e_2.e.findViewById(R.id.txtWelcome);
                                loadingText.setText("AD is Loading");
                                welcomeText.setText("Welcome Back");
                                try {
                                    e_2.e.show();
                                } catch (Exception e) {
                                    // ignored
                                }
                                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(manager, 15, activity), 1000L);
                            }
                        }
                    }
                } else {
                    f0_2.j = true;
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        appPrefsHolder = new LorreTroPrefs(this);
        String language = this.getSharedPreferences("app_shared_pref", 0).getString("Locale.Language", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = this.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        b7.h_2 directExecutor = b7.h_2.INSTANCE;
        g_2.f(getApplicationContext());
        b_2 remoteConfig = ((i_2) g_2.c().b(i_2.class)).a();
        v settingsBuilder = new v();
        settingsBuilder.b = 0L;
        v settings = new v(settingsBuilder);
        h7.o_2 settingsTask = new h7.o_2(remoteConfig, 1, settings);
        Executor configExecutor = remoteConfig.c;
        aa.i_2.e(settingsTask, configExecutor);

        // parse the remote config defaults from XML
        Context configContext = remoteConfig.a;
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
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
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
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        try {
            e8.e_2 defaultsContainer = new e8.e_2(new JSONObject(defaults), e8.e_2.h, new JSONArray(),
                    new JSONObject(), 0L, new JSONArray());
            remoteConfig.f.e(defaultsContainer).j(directExecutor, new m7.a_2(1));
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            aa.i_2.r(null);
        }

        e8.h_2 fetchHandler = remoteConfig.g;
        k_2 fetchMetadata = fetchHandler.h;
        long defaultInterval = e8.h_2.j;
        long minimumFetchInterval = fetchMetadata.a.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
        HashMap customHeaders = new HashMap<>(fetchHandler.i);
        customHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        p5.h_2 fetchTask = fetchHandler.f.b();
        w4.i_2 requestTaskContinuation = new w4.i_2(fetchHandler, minimumFetchInterval, customHeaders);
        p_2 activateTask = fetchTask.e(fetchHandler.c, requestTaskContinuation)
                .j(directExecutor, new m7.a_2(2))
                .j(configExecutor, new d8.a_2(remoteConfig));
        ConfigFetchListener fetchListener = new ConfigFetchListener(this, remoteConfig);
        u_2 mainThreadExecutor = j_2.a;
        p5.n_2 completionListener = new p5.n_2(mainThreadExecutor, fetchListener);
        activateTask.b.g(completionListener);
        activateTask.p();

        try {
            // Load the app's meta-data
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = ai.metaData;
            String value = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.d("app_id", "OLD: " + value);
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

        this.registerActivityLifecycleCallbacks(this);
        l0_2.C.z.a(this);
        adManager = new AppOpenManager(this);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        if (!this.adManager.isShowingAd)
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

    @Override
    public final void a() {
    }

    @Override
    public final void c() {

    }

    @Override
    public final void onDestroy() { }

    @Override
    public final void onResume() { }

    @Override
    public final void onPause() { }
}
