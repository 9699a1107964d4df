// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): not served by the
// registry. Nothing is fetched from Firebase: fetchAndActivate activates the values last fetched
// (none until something is put in the fetched set), as the real SDK does offline. Every read and
// fetch is kept in CALLS so a run can show it.
package com.google.firebase.remoteconfig;

import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        record("fetchAndActivate -> " + changed);
        return Tasks.forResult(changed);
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
