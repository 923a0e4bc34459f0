/*
 * Stand-in for Firebase Remote Config, which is not served here: only the classes and members the
 * app calls. There is no Remote Config server to reach, so a fetch finds nothing newer than what
 * is active, and values are read from the defaults the app sets.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            // Needs no initialized FirebaseApp, unlike Firebase, whose getInstance throws if the
            // default app is missing.
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** There is no server to fetch from, so the fetch settings are not kept. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (this.defaults) {
            this.defaults.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                this.defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Returns an already completed task, while Firebase completes it only after writing the
        // defaults.
        return Tasks.forResult(null);
    }

    /** Completes with false: no fetched config newer than the active one was activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value == null ? "" : value;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
