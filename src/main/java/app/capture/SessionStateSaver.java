/*
 * Copies the session id, screen count and user id into the PreferencesStore, taking the first two
 * through AnalyticsContext and the user id directly from SessionStorage, with a tracker flush in
 * between. The Context constructor takes the store from the SdkInstance singleton.
 */
package app.capture;

import android.content.Context;

import flags.FeatureFlags;

public final class SessionStateSaver {
    public final PreferencesStore preferences;
    public final SessionStorage storage;

    public final void saveSessionState(AnalyticsContext context, ScreenTracker tracker) {
        // May first write 1 into storage when the sid key is missing or disabled.
        int sessionId = context.getSessionId();
        this.preferences.putInt(PreferenceKey.SESSION_ID, sessionId);

        int screenCount = context.getScreenCount();
        this.preferences.putInt(PreferenceKey.SCREEN_NUMBER, screenCount);

        tracker.flush();

        SessionStorage storage = this.storage;
        storage.getClass();
        // A disabled uid_config flag or absent key stores null as the user id.
        String userId = FeatureFlags.isDisabled("uid_config")
            ? null
            : storage.prefs.getString(BaseDatabaseHelper.hashKey("uid_config"), null);

        this.preferences.putString(PreferenceKey.USER_ID, userId);
    }

    public SessionStateSaver(Context context, SessionStorage storage) {
        this(storage, SdkInstance.getInstance(context).getPreferencesStore());
    }

    public SessionStateSaver(SessionStorage storage, PreferencesStore preferences) {
        this.storage = storage;
        this.preferences = preferences;
    }
}
