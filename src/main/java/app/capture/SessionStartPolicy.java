/*
 * Decides whether each event builder passed through apply starts a new session, and updates the
 * shared SessionEventProcessor when it does. The event's timestamp is compared with the previously
 * stored last-event timestamp against the session timeout, then becomes the stored value. A start
 * increments and persists the session number, resets the screen count, notifies the session
 * listener and clears the forget-me flag.
 */
package app.capture;

import app.flags.FeatureFlags;

import com.solraren.android.internal.features.config.models.JsonConfig;

public final class SessionStartPolicy implements Transformer {
    
    
    /**
     * False only before the first apply. If that first event has type 2, both the check and the
     * timestamp update are skipped.
     */
    public boolean initialized;
    public final SessionEventProcessor sessionContext;

    public SessionStartPolicy(SessionEventProcessor sessionContext) {
        
        
        this.sessionContext = sessionContext;
    }

    @Override
    public final Object apply(Object input) {
        boolean shouldCheckSession;
        SessionEventProcessor sessionContext;
        PrefsStore prefs;
        long lastEventTimestamp;
        SessionState sessionSettings;

        boolean isSessionStart;
        AnalyticsEvent.EventBuilder builder = (AnalyticsEvent.EventBuilder) input;
        
        if (this.initialized) {
            shouldCheckSession = true;
        } else {
            if (builder.type != 2) {
                shouldCheckSession = true;
            } else {
                shouldCheckSession = false;
            }
        }
        this.initialized = true;
        if (shouldCheckSession) {
            sessionContext = this.sessionContext;
            prefs = sessionContext.sessionStore.prefs;
            
            if (FeatureFlags.isDisabled("last_event_timestamp")) {
                // A zero timestamp rules out a session start below, though the current timestamp
                // is still stored.
                lastEventTimestamp = 0;
            } else {
                lastEventTimestamp = prefs.prefs.getLong(PrefsStore.hashKey("last_event_timestamp"), 0);
            }
            // The new timestamp is written after the old one is read, so the gap below is measured
            // from the previous event.
            sessionContext.sessionStore.prefs.putLastEventTimestamp(builder.timestamp);
            ConfigHolder<JsonConfig.ProjectConfiguration> projectConfiguration = sessionContext.projectConfigSource.get();
            // A new session starts once the session timeout has elapsed since the last stored event
            if ((lastEventTimestamp != 0)
                    && ((Object) projectConfiguration != ConfigHolder.EMPTY)
                    && ((builder.type == 1) || (builder.type == 0))
                    && (builder.timestamp - lastEventTimestamp >= (sessionContext.deviceInfo.getBoolean(PreferenceKey.DEVELOPER_SESSION_TIMEOUT_TO_0, false) ? 0L : projectConfiguration.getValue().sessionTimeout))) {
                // For example, with a timeout of 1800000, a last timestamp of 1000 and a current
                // one of 1801000 give a gap of 1800000, which meets the timeout. The developer
                // preference drops the threshold to 0, so any non-negative gap starts a session.
                isSessionStart = true;
            } else {
                isSessionStart = false;
            }
        } else {
            isSessionStart = false;
        }
        if (isSessionStart) {
            sessionContext = this.sessionContext;
            sessionSettings = sessionContext.sessionSettings;
            sessionContext.sessionNumber++;
            
            sessionSettings.storage.putInt(sessionContext.sessionNumber, "sid");
            sessionContext.pageCount = 0;
            sessionContext.sessionSettings.storage.putInt(0, "screen_count");
            sessionContext.sessionListener.onSessionStart(sessionContext.sessionSettings, sessionContext.userProvider);
            sessionContext.deviceInfo.putBoolean(PreferenceKey.FORGET_ME, false);
            sessionContext.logger.logFormatted("Starting session number: %d", sessionContext.sessionNumber);
        }
        // The same builder is returned whether or not a session started.
        return builder;
    }
}
