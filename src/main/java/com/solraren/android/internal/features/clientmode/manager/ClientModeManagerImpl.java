/*
 * Logs each sent event while a stored developer flag is set. The event sender gets the consumer
 * from b(). The flag is read at every event, so switching it on or off takes effect without
 * registering the consumer again.
 */
package com.solraren.android.internal.features.clientmode.manager;

import androidx.core.util.Consumer;

import org.json.JSONObject;

import app.capture.Logger;
import app.capture.PreferenceKey;
import app.capture.PreferencesStore;

/**
 * Client (developer) mode: once a developer code has activated it, every event the SDK sends is
 * also written to the log for the developer.
 */
public final class ClientModeManagerImpl {
    public final PreferencesStore preferences;
    public final Logger logger = new Logger("ClientMode");
    /**
     * Made once, so b() always returns the same instance.
     */
    private final Consumer<JSONObject> eventLogger = this::onEvent;

    public ClientModeManagerImpl(PreferencesStore preferences) {
        this.preferences = preferences;
    }

    public boolean isActive() {
        // A missing key reads as false, which means inactive.
        return preferences.getBoolean(PreferenceKey.DEVELOPER_MODE_ACTIVATION_STATE, false);
    }

    /** The consumer of sent events that client mode adds to the event sender. */
    public Consumer<JSONObject> b() {
        return eventLogger;
    }

    private void onEvent(JSONObject event) {
        if (isActive()) {
            logger.info("Event sent: %s", event);
        }
    }
}
