// Remote Config internals (reading a long from the activated and default containers) that
// ConfigFetchListener.onComplete inlined, replaced there by FirebaseRemoteConfig.getLong. Not built.

      e8.i_2 configCacheClient = configLoader.h;
      /**
       * The container held in c is read first. The container held in d is read only if c yields no
       * value.
       */
      e8.d_2 defaultValuesCache = configCacheClient.c;
      Long activeFirebaseConfig = null;
      try {
        // c() may return null, which skips the lookup. A missing or non-numeric key makes getLong
        // throw JSONException, which is swallowed, so the value stays null and the second
        // container is tried.
        e8.e_2 configContainer = defaultValuesCache.c();
        if (configContainer != null) {
          activeFirebaseConfig =
              configContainer.b.getLong("whats_config_version");
        }
      } catch (JSONException e) {
      }
      if (activeFirebaseConfig != null) {
        // On a hit, b is called with the container from c.c() and the key before version is set.
        // The second container's path never makes this call.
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
          // When neither container yields a long, a warning is logged and version falls back to 0.
          version = 0;
        }
      }
