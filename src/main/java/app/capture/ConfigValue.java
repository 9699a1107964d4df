/*
 * Tracks the screen the app last named. setCurrentScreen keeps the screen in a field and writes
 * its timestamp into the session tracker's preferences. The class also carries the JSON and
 * project configuration observables, the clock field and the session tracker, all given at
 * construction.
 */
package app.capture;

import android.app.Application;

import com.solraren.android.internal.features.config.models.JsonConfig;

import org.json.JSONObject;

/** The current screen as the app last named it, with its number and time kept in the preferences. */
public final class ConfigValue {
    public final Application application;
    public final ObservableValue<ConfigHolder<JSONObject>> configSource;
    public final ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> configRepository;
    public final ThemeProvider clock;
    public final SessionTracker sessionTracker;
    public CustomScreenData currentScreen;

    public ConfigValue(Application application, ObservableValue<ConfigHolder<JSONObject>> configSource, ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> configRepository, ThemeProvider clock, SessionTracker sessionTracker) {
        this.application = application;
        this.configSource = configSource;
        this.configRepository = configRepository;
        this.clock = clock;
        this.sessionTracker = sessionTracker;
    }

    public void setCurrentScreen(CustomScreenData screen, long timestamp) {
        currentScreen = screen;
        // Only the timestamp goes to the preferences, under SCREEN_TIMESTAMP; the screen itself
        // stays in the field above.
        sessionTracker.preferences.put(PreferenceKey.SCREEN_TIMESTAMP, timestamp);
    }
}
