/*
 * Initializes the shared ComposeState with the application, then keeps its preferences store.
 */
package app.capture;

import android.app.Application;

public final class SettingsHolder {
    public final PreferencesStore settings;

    public SettingsHolder(Application application) {
        ComposeState.initialize(application).getClass();
        settings = ComposeState.getPreferencesStore();
    }
}
