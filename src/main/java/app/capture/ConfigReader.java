/*
 * Looks up a boolean flag in the JSON configuration currently held by the ServiceLocator.
 */
package app.capture;

import android.app.Application;

import org.json.JSONObject;

/** Reads a value of the SDK's remote JSON configuration (the default while none is loaded). */
public final class ConfigReader {
    public final Application application;

    public ConfigReader(Application application) {
        this.application = application;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        ConfigHolder<JSONObject> config = ServiceLocator.getInstance(application).getJsonConfigObservable().get();
        // Falls back to the default both when no configuration is held and when the key is missing
        // or not a boolean.
        return config.hasValue() ? config.getValue().optBoolean(key, defaultValue) : defaultValue;
    }
}
