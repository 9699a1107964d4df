/*
 * Reads a session id and a screen count from SessionStorage preferences under hashed keys, using
 * fixed defaults when a feature flag disables the key.
 */
package app.capture;

import flags.FeatureFlags;

public final class AnalyticsContext {
    public final SessionStorage storage;

    public final int getSessionId() {
        SessionStorage storage = this.storage;
        storage.getClass();
        boolean disableSession = FeatureFlags.isDisabled("sid");
        // Writes 1 when the sid flag is disabled or the hashed key is absent, so getSessionId can
        // change storage.
        if (!(!disableSession && storage.prefs.contains(BaseDatabaseHelper.hashKey("sid")))) {
            this.storage.putInt(1, "sid");
        }
        SessionStorage storage2 = this.storage;
        storage2.getClass();
        // A disabled flag returns 1 without reading; otherwise the stored value, defaulting to 1.
        return !FeatureFlags.isDisabled("sid")
            ? storage2.prefs.getInt(BaseDatabaseHelper.hashKey("sid"), 1)
            : 1;
    }

    public final int getScreenCount() {
        SessionStorage storage = this.storage;
        storage.getClass();
        // Defaults to 0 when disabled or absent.
        return !FeatureFlags.isDisabled("screen_count")
            ? storage.prefs.getInt(BaseDatabaseHelper.hashKey("screen_count"), 0)
            : 0;
    }

    public AnalyticsContext(SessionStorage sessionStorage) {
        this.storage = sessionStorage;
    }
}
