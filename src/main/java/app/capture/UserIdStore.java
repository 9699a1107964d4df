/*
 * Reads the user id, stored in preferences as a JSON object, and returns its "uid" value. A
 * missing, empty or unparsable value, or one without "uid", yields the empty fallback, so
 * getUserId never returns null.
 */
package app.capture;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class UserIdStore {
    public final PreferencesStore preferences;
    public final Logger logger;
    public final String fallbackUserId = "";

    public UserIdStore(PreferencesStore preferencesStore) {
        Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");
        this.preferences = preferencesStore;
        this.logger = new Logger("UserId");
    }

    public final String getUserId() {
        JSONObject userJson;
        try {
            String storedValue = this.preferences.getString(PreferenceKey.USER_ID, this.fallbackUserId);
            if (storedValue != null && storedValue.length() != 0) {
                userJson = new JSONObject(storedValue);
            } else {
                userJson = null;
            }
        } catch (JSONException exception) {
            this.logger.error((Throwable) exception, "Cannot parse the user id.");
            userJson = null;
        }

        String counterUid;
        if (userJson != null) {
            // Example: a stored {"uid":"abc"} gives "abc", and {} gives the empty fallback.
            counterUid = userJson.optString("uid", this.fallbackUserId);
        } else {
            counterUid = null;
        }

        return counterUid == null ? this.fallbackUserId : counterUid;
    }
}
