/*
 * Caches the session id and screen number kept in PreferencesStore and reports when the stored
 * values differ from the cache. Every method synchronizes on the instance, so refresh reads both
 * values without interleaving with the change checks.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;


public final class SessionState2 {
    public final PreferencesStore preferencesStore;
    public final Logger logger;

    public long sessionId;

    public long screenNumber;

    public final synchronized long readScreenNumber() {
        // The stored defaults are screen number 0 and session id 1, so an empty store refreshes to
        // sessionId 1 and screenNumber 0.
        return preferencesStore.getLong(PreferenceKey.SCREEN_NUMBER, 0);
    }

    public final synchronized long readSessionId() {
        return preferencesStore.getLong(PreferenceKey.SESSION_ID, 1);
    }

    /**
     * Returns the cached value, not the stored one; call refresh to pick up changes.
     */
    public final synchronized long getScreenNumber() {
        return screenNumber;
    }

    public final synchronized boolean hasScreenNumberChanged() {
        return screenNumber != readScreenNumber();
    }

    public final synchronized boolean hasSessionIdChanged() {
        return sessionId != readSessionId();
    }

    public final synchronized void refresh() {
        sessionId = readSessionId();
        screenNumber = readScreenNumber();
        logger.debug("Read sessionId = " + sessionId + " and screenNumber = " + screenNumber);
    }

    public SessionState2(PreferencesStore preferencesStore) {
        Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");
        this.logger = new Logger("SessionIdAndScreenNumberState");
        // These starting values are overwritten at once by refresh below.
        this.sessionId = 1L;
        this.screenNumber = 1L;
        this.preferencesStore = preferencesStore;
        this.refresh();
    }
}
