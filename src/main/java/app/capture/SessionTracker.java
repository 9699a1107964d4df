/*
 * Keeps the capture session's state and persists it in the SDK preferences: whether capture runs,
 * the session number and the screen count. The constructor restores capture and the session number
 * from preferences. startSession turns capture on, creates a user id when none exists, raises the
 * session number and sends an app start event through eventSink; stop turns capture off and wipes
 * the preferences. eventSink is assigned from outside, by EventSender's constructor, and must be
 * set before startSession runs.
 */
package app.capture;

import android.app.Application;

import com.solraren.android.internal.features.config.models.JsonConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The capture session: whether capture runs (consent given), the user id, the session number and
 * the screen count, kept in the SDK's preferences. Events go to eventSink (the event sender).
 */
public final class SessionTracker {
    public final Application application;
    public final ThemeProvider clock;
    public final ObservableValue<ConfigHolder<JSONObject>> jsonConfig;
    public final SdkScope scope;
    public final ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> projectConfig;
    public final FetchDownloadedMediaUseCase storedBatches;
    public final ActivityLifecycleTracker activityTracker;
    public final PreferencesStore preferences;
    public final UserIdStore userIdStore;
    public final Logger logger = new Logger("Session");
    public ValueConsumer<AnalyticsEvent.EventBuilder<?>> eventSink;
    public final Dependencies dependencies = new Dependencies();
    public boolean capturing;
    public int sessionNumber;
    public int screenNumber;

    public SessionTracker(Application application, ThemeProvider clock, ObservableValue<ConfigHolder<JSONObject>> jsonConfig, SdkScope scope, ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> projectConfig, FetchDownloadedMediaUseCase storedBatches, ActivityLifecycleTracker activityTracker) {
        this.application = application;
        this.clock = clock;
        this.jsonConfig = jsonConfig;
        this.scope = scope;
        this.projectConfig = projectConfig;
        this.storedBatches = storedBatches;
        this.activityTracker = activityTracker;
        this.preferences = ComposeState.getInstance(application).preferencesStore;
        this.userIdStore = new UserIdStore(preferences);
        // Nothing is captured until consent has been given once.
        this.capturing = !preferences.getBoolean(PreferenceKey.FORGET_ME, true);
        this.sessionNumber = preferences.getInt(PreferenceKey.SESSION_ID, 0);
    }

    /** Starts a new session (consent given): a user id if there is none, the next session number. */
    public void startSession() {
        preferences.putBoolean(PreferenceKey.FORGET_ME, false);
        capturing = true;
        if (userIdStore.getUserId().isEmpty()) {
            try {
                // The id is stored as JSON text holding a random UUID under uid, not as a bare
                // string.
                preferences.putString(PreferenceKey.USER_ID, new JSONObject().put("uid", UUID.randomUUID().toString()).toString());
            } catch (JSONException e) {
                logger.error(e, "Cannot store the user id.");
            }
        }
        // Read from preferences rather than from the field, so a stored 3 becomes 4 and is written
        // back; after stop has cleared it, the next session is 1.
        sessionNumber = preferences.getInt(PreferenceKey.SESSION_ID, 0) + 1;
        preferences.putInt(PreferenceKey.SESSION_ID, sessionNumber);
        // Screen numbering restarts each session, so the first nextScreenNumber call returns 1.
        screenNumber = 0;
        logger.info("Starting with user id: %s session number: %d", userIdStore.getUserId(), sessionNumber);
        eventSink.accept(new AppStartAction.Builder());
    }

    /** Consent refused: capture stops and the session's preferences are forgotten. */
    public void stop() {
        capturing = false;
        // clear also removes FORGET_ME, so the flag is written again after it, never before.
        preferences.clear();
        preferences.putBoolean(PreferenceKey.FORGET_ME, true);
    }

    /** What the session builds its events with. */
    public static final class Dependencies {
        /**
         * One EventBuilders per Dependencies, used to build events by type number.
         */
        public final EventBuilders builderFactory = new EventBuilders();
    }

    public int nextScreenNumber() {
        screenNumber++;
        // Each screen number is persisted as soon as it is issued.
        preferences.putInt(PreferenceKey.SCREEN_NUMBER, screenNumber);
        return screenNumber;
    }
}
