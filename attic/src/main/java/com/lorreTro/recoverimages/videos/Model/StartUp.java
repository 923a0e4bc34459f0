// Remote Config and Play services Tasks internals that StartUp.onCreate inlined, replaced there by
// calls of FirebaseRemoteConfig's public methods. Not built.

        b7.h_2 directExecutor = b7.h_2.INSTANCE;
        g_2.f(getApplicationContext());
        b_2 remoteConfig = ((i_2) g_2.c().b(i_2.class)).a();
        v settingsBuilder = new v();
        settingsBuilder.b = 0L;
        v settings = new v(settingsBuilder);
        /**
         * settingsTask is built from remoteConfig and a copy of the settings held by
         * settingsBuilder, then handed to remoteConfig's own executor.
         */
        h7.o_2 settingsTask = new h7.o_2(remoteConfig, 1, settings);
        Executor configExecutor = remoteConfig.c;
        aa.i_2.e(settingsTask, configExecutor);

        Context configContext = remoteConfig.a;

        try {
            // Only the defaults map carries content; the other constructor arguments are empty
            // JSON containers and zero.
            e8.e_2 defaultsContainer = new e8.e_2(new JSONObject(defaults), e8.e_2.h, new JSONArray(),
                    new JSONObject(), 0L, new JSONArray());
            remoteConfig.f.e(defaultsContainer).j(directExecutor, new m7.a_2(1));
        } catch (JSONException e) {
            // A JSONException from the defaults is logged and swallowed, so the fetch below still
            // runs.
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            aa.i_2.r(null);
        }

        e8.h_2 fetchHandler = remoteConfig.g;
        k_2 fetchMetadata = fetchHandler.h;
        long defaultInterval = e8.h_2.j;
        /**
         * The stored interval is read under the key minimum_fetch_interval_in_seconds, and
         * defaultInterval is used when nothing is stored under it.
         */
        long minimumFetchInterval = fetchMetadata.a.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
        /**
         * The handler's headers are copied into a new map before the fetch-type header is added,
         * so fetchHandler.i itself is not changed.
         */
        HashMap customHeaders = new HashMap<>(fetchHandler.i);
        customHeaders.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        p5.h_2 fetchTask = fetchHandler.f.b();
        w4.i_2 requestTaskContinuation = new w4.i_2(fetchHandler, minimumFetchInterval, customHeaders);
        /**
         * The fetch result passes through three stages in order: requestTaskContinuation on
         * fetchHandler.c, then a step on directExecutor, then one on configExecutor that is given
         * remoteConfig.
         */
        p_2 activateTask = fetchTask.e(fetchHandler.c, requestTaskContinuation)
                .j(directExecutor, new m7.a_2(2))
                .j(configExecutor, new d8.a_2(remoteConfig));
        ConfigFetchListener fetchListener = new ConfigFetchListener(this, remoteConfig);
        u_2 mainThreadExecutor = j_2.a;
        /**
         * fetchListener gets this screen and remoteConfig, and it is wrapped with
         * mainThreadExecutor before being added to activateTask.
         */
        p5.n_2 completionListener = new p5.n_2(mainThreadExecutor, fetchListener);
        activateTask.b.g(completionListener);
        activateTask.p();
