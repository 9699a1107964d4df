// Stand-in for Airship's PushMessage: not served by the registry. Reads the push payload's
// standard keys from the bundle the push arrived with.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    public static final String EXTRA_SEND_ID = "com.urbanairship.push.PUSH_ID";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public String getSendId() {
        return pushBundle.getString(EXTRA_SEND_ID);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    /** The push's deep link action ("^d" or "deep_link_action" in its actions JSON), or null. */
    String getDeepLinkAction() {
        String actions = pushBundle.getString(EXTRA_ACTIONS);
        if (actions == null) {
            return null;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(actions);
            String link = json.optString("^d", json.optString("deep_link_action", ""));
            return link.isEmpty() ? null : link;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
