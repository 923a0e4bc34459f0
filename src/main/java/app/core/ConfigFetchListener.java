/*
 * Handles the completion of a remote-config fetch for StartUp. On success it compares the remote
 * "whats_config_version" with the copy stored in StartUp's appPrefsHolder. When they differ and
 * the build is not debuggable, it copies eight string values plus the new version into those
 * preferences; on failure it only logs. Each write replaces the holder's shared editor with a
 * fresh edit() and applies it before the next write, so the holder's editor field ends up pointing
 * at the last editor used.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lorreTro.recoverimages.videos.Model.StartUp;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads whats_config_version after a fetch. When it differs from the stored value, copies the ad
 * keys into LorreTroPreference.
 */
public final class ConfigFetchListener implements OnCompleteListener<Boolean> {

  public final StartUp startUp;

  public final FirebaseRemoteConfig configLoader;

  public ConfigFetchListener(StartUp startUp, FirebaseRemoteConfig configLoader) {
    this.startUp = startUp;
    this.configLoader = configLoader;
  }

  @Override
  public final void onComplete(Task<Boolean> task) {
    long version = 0;

    if (task.isSuccessful()) {
      version = configLoader.getLong("whats_config_version");
      // A version never stored reads as 0, so a first fetch whose remote version is, say, 3 copies
      // everything, while a remote 0 matches and copies nothing.
      long appVersion =
          startUp.appPrefsHolder.prefs.getLong("whats_config_version", 0);
      if (appVersion != version) {
        // Debuggable builds store nothing, not even the version, so the mismatch stays and this
        // branch is reached again on every later successful fetch.
        if ((startUp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
          // Debug builds keep the stored ad unit ids.
        } else {

          // All eight strings are read before the first write below.
          String whatsAppId = configLoader.getString("whats_app_id");

          String bannerAdKey = configLoader.getString("whats_banner");

          String interstitialKey = configLoader.getString("whats_interstitial");

          String nativeKey = configLoader.getString("whats_native");

          String chatNativeKey = configLoader.getString("whats_home_native");

          String directNativeKey = configLoader.getString("whats_dchat_native");

          String appOpenKey = configLoader.getString("whats_app_open");

          String halfInterKey = configLoader.getString("whats_resume_ad");

          // The version is written first, and each apply is queued on its own, so each key is
          // saved separately.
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
      // A failed fetch leaves every stored key and the stored version unchanged.
      Log.d("result_check", "FAILED");
    }
  }
}
