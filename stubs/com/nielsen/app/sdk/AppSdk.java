// Stand-in for the Nielsen App SDK (com.nielsenappsdk:globalx): not served by the registry.
// Nothing is sent to Nielsen; each call is kept in SENT (and logged) so a run can show it.
package com.nielsen.app.sdk;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class AppSdk {
    public static final int EVENT_STARTUP = 2000;
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());

    private final IAppNotifier notifier;
    private boolean valid;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.notifier = notifier;
        // The real SDK refuses a configuration without an app id.
        valid = config != null && config.optString("appid").length() > 0;
        record("init " + config);
        if (notifier != null) {
            notifier.onAppSdkEvent(System.currentTimeMillis(), EVENT_STARTUP, valid ? "started" : "invalid appid");
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void play(JSONObject channelInfo) {
        record("play " + channelInfo);
    }

    public void loadMetadata(JSONObject metadata) {
        record("loadMetadata " + metadata);
    }

    public void setPlayheadPosition(long position) {
        record("playhead " + position);
    }

    public void stop() {
        record("stop");
    }

    public void end() {
        record("end");
    }

    private static void record(String what) {
        SENT.add(what);
        Log.i("NielsenStandIn", what);
    }
}
