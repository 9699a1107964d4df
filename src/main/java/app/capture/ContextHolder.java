/*
 * Builds one preferences store from the application context at construction and exposes it as a
 * final field.
 */
package app.capture;

import android.app.Application;

public final class ContextHolder {

    public final PreferencesStore preferences;

    public ContextHolder(Application application) {
        this.preferences = new PreferencesStore(application.getApplicationContext());
    }
}
