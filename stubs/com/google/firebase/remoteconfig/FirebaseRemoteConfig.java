// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): not served by the
// registry. Nothing is fetched from Firebase: with the setting kids.api.baseUrl (the content
// stand-in) fetchAndActivate fetches the values from its "remote-config" (a JSON object of strings)
// on a background thread and activates them (a failed fetch fails the task, as the real SDK's);
// unset, it activates the values last fetched (none). Every read and fetch is kept in CALLS so a
// run can show it.
package com.google.firebase.remoteconfig;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    private static final Executor FETCHER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remote-config-fetch");
        t.setDaemon(true);
        return t;
    });

    /**
     * The minimum fetch interval in settings is never consulted, so every call fetches again,
     * while the library serves the cached fetch within that interval.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        String base = System.getProperty("kids.api.baseUrl");
        if (base == null || base.isEmpty()) return Tasks.forResult(activate());
        String url = base + (base.endsWith("/") ? "" : "/") + "remote-config";
        return Tasks.call(FETCHER, () -> {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = http.getInputStream()) {
                org.json.JSONObject values = new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                synchronized (this) {
                    fetched.clear();
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        fetched.put(key, values.getString(key));
                    }
                }
            } finally {
                http.disconnect();
            }
            return activate();
        });
    }

    private synchronized boolean activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        record("fetchAndActivate -> " + changed);
        return changed;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        record("getString " + key + " -> " + (value == null ? "(default)" : value));
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        record("settings minimumFetchInterval=" + settings.getMinimumFetchIntervalInSeconds());
        return Tasks.forResult(null);
    }

    private static void record(String what) {
        CALLS.add(what);
        Log.i("RemoteConfigStandIn", what);
    }
}
