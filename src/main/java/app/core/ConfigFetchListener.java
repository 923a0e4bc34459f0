package app.core;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lorreTro.recoverimages.videos.Model.StartUp;

import org.json.JSONException;

import d8.b_2;

/**
 * Reads whats_config_version after a fetch. When it differs from the stored value, copies the ad
 * keys into LorreTroPreference.
 */
public final class ConfigFetchListener implements p5.c_2 {

  public final StartUp startUp;

  public final b_2 configLoader;

  public ConfigFetchListener(StartUp startUp, b_2 configLoader) {
    this.startUp = startUp;
    this.configLoader = configLoader;
  }

  @Override
  public final void onComplete(p5.h_2 task) {
    StartUp startUp = this.startUp;
    // Stays 0 when the task fails or neither container has the key.
    long version = 0;

    if (task.i()) {
      b_2 configLoader = this.configLoader;

      e8.i_2 configCacheClient = configLoader.h;
      e8.d_2 defaultValuesCache = configCacheClient.c;
      Long activeFirebaseConfig = null;
      try {
        e8.e_2 configContainer = defaultValuesCache.c();
        if (configContainer != null) {
          activeFirebaseConfig =
              configContainer.b.getLong("whats_config_version");
        }
      } catch (JSONException e) {
      }
      if (activeFirebaseConfig != null) {
        configCacheClient.b(configCacheClient.c.c(), "whats_config_version");
        version = activeFirebaseConfig;
      } else {
        // Second container, read only when the first had no value.
        final e8.e_2 configContainer = configCacheClient.d.c();
        if (configContainer != null) {
          try {
            activeFirebaseConfig = configContainer.b.getLong("whats_config_version");
          } catch (JSONException e) {
          }
        }
        if (activeFirebaseConfig != null) {
          version = activeFirebaseConfig;
        } else {
          Log.w(
              "FirebaseRemoteConfig",
              String.format(
                  "No value of type '%s' exists for parameter key '%s'.",
                  Long.class.getSimpleName(),
                  "whats_config_version"));
          version = 0;
        }
      }
      // Stored 0 and fetched 5 copies the keys and stores 5. Fetched 0 with stored 0 copies
      // nothing.
      long appVersion =
          startUp.appPrefsHolder.prefs.getLong("whats_config_version", 0);
      if (appVersion != version) {
        // Debuggable builds store neither the keys nor the version, so the comparison repeats on
        // every start.
        if ((startUp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
          // Debug builds keep the stored ad unit ids.
        } else {

          String whatsAppId = configLoader.a("whats_app_id");

          String bannerAdKey = configLoader.a("whats_banner");

          String interstitialKey = configLoader.a("whats_interstitial");

          String nativeKey = configLoader.a("whats_native");

          String chatNativeKey = configLoader.a("whats_home_native");

          String directNativeKey = configLoader.a("whats_dchat_native");

          String appOpenKey = configLoader.a("whats_app_open");

          String halfInterKey = configLoader.a("whats_resume_ad");

          // The version is written first. Each key then gets its own edit() and apply(), and the
          // editor field is replaced each time.
          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putLong("whats_config_version", version);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_app_id", whatsAppId);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_banner", bannerAdKey);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_interstitial", interstitialKey);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_native", nativeKey);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_home_native", chatNativeKey);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_dchat_native", directNativeKey);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_app_open", appOpenKey);
          startUp.appPrefsHolder.editor.apply();

          startUp.appPrefsHolder.editor = startUp.appPrefsHolder.prefs.edit();
          startUp.appPrefsHolder.editor.putString("whats_resume_ad", halfInterKey);
          startUp.appPrefsHolder.editor.apply();
        }
      }
    } else {
      // A failed fetch leaves every stored key unchanged.
      Log.d("result_check", "FAILED");
    }
  }
}
