// Stand-in for Airship (com.urbanairship.android:urbanairship-core): not served by the registry.
// Only the members the app calls; every call is kept in SENT (and logged) so a run can show it.
package com.urbanairship;

import android.app.Application;
import android.util.Log;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UAirship {
    /** What the app sent to Airship, in order. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());

    private static volatile UAirship instance;

    private final Application application;
    private final AirshipConfigOptions options;
    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager();
    private final Analytics analytics = new Analytics();
    private final PrivacyManager privacyManager = new PrivacyManager();
    private boolean dataCollectionEnabled;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static void takeOff(Application application, AirshipConfigOptions options) {
        takeOff(application, options, null);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        if (instance == null) {
            instance = new UAirship(application, options);
            record("takeOff");
        }
        // The callback runs at once on the calling thread, even on a repeated takeOff, which keeps
        // the first options; Airship calls it once takeoff is done and ignores any takeOff after
        // the first.
        if (callback != null) {
            callback.onAirshipReady(instance);
        }
    }

    /** Like the real SDK, this is only valid after takeOff. */
    public static UAirship shared() {
        UAirship airship = instance;
        if (airship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return airship;
    }

    public static boolean isFlying() {
        return instance != null;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
        record("setDataCollectionEnabled " + enabled);
    }

    public boolean isDataCollectionEnabled() {
        return dataCollectionEnabled;
    }

    public static void record(String what) {
        SENT.add(what);
        Log.i("AirshipStandIn", what);
    }
}
