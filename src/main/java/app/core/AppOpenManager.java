/*
 * Loads an app-open ad and tracks the loaded ad, its load time and the loading and showing flags.
 * loadAd returns early while a load is in progress or a fresh ad is held. Otherwise it marks
 * loading and starts an AppOpenAd request. The request is answered by an AppOpenLoadCallback bound
 * to this manager. The constructor also makes sure the shared ActionModeHandler instance exists
 * and keeps a reference to it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lorreTro.recoverimages.videos.Model.StartUp;

import app.gallery.ui.ActionModeHandler;

import java.util.Date;

public final class AppOpenManager {

    public AppOpenAd appOpenAd = null;
    public boolean loading = false;
    public boolean showing = false;
    public final StartUp application;
    public final ActionModeHandler cache;
    public long loadTime = 0;

    public AppOpenManager(StartUp application) {
        this.application = application;
        application.getApplicationContext().getSharedPreferences("app_shared_pref", Context.MODE_PRIVATE);
        Context applicationContext = application.getApplicationContext();
        // Creates the shared handler lazily on first use, so later managers reuse the same
        // instance.
        if (ActionModeHandler.instance == null) {
            ActionModeHandler.instance = new ActionModeHandler(applicationContext);
        }
        this.cache = ActionModeHandler.instance;

    }

    /**
     * Whether an ad is loaded and was loaded less than four hours ago.
     */
    public final boolean isAdAvailable() {
        // The window is 4 × 3,600,000 = 14,400,000 ms. An ad loaded at time t counts as available
        // until t + 14,399,999 ms.
        return appOpenAd != null && (new Date().getTime() - this.loadTime < (4  * 3600000));
    }


    /**
     * Request an ad.
     */
    public final void loadAd(final  Activity activity ) {

        // Do not load ad if there is an unused ad or one is already loading.
        if (loading || isAdAvailable()) {
            return;
        }

        // Setting this before the request makes a second loadAd call during the same load return
        // at the check above.
        loading = true;

        // Request an ad.
        AdRequest request = new AdRequest.Builder().build();
        AppOpenLoadCallback appOpenLoadCallback= new AppOpenLoadCallback(this );
        SharedPreferences preferences = activity.getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);

        // The ad unit ID comes from the "whats_resume_ad" preference, and the literal is used only
        // when that key is absent.
        AppOpenAd.load(activity, preferences.getString("whats_resume_ad","ca-app-pub-3940256099942544/9257395921"), request, appOpenLoadCallback);

    }


}
