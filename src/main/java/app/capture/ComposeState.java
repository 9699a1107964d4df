/*
 * Holds the SDK's process-wide state: one preferences store on the application context, and the
 * slot for the last loaded project configuration. initialize always replaces the singleton, while
 * getInstance reuses it and builds it only when none exists.
 */
package app.capture;

import android.content.Context;

/**
 * The SDK's core singleton: the "cs" preferences shared by the entry point, the settings and the
 * developer activation screen.
 */
public final class ComposeState {
    public static ComposeState instance;

    public final PreferencesStore preferencesStore;

    /** The project configuration last loaded (none until a remote configuration arrives). */
    public final ConfigState configHolder = new ConfigState();

    public static final class ConfigState {
        public com.solraren.android.internal.features.config.models.JsonConfig.RootConfig rootConfig;
    }

    /**
     * Built on the application context, so the store holds no activity.
     */
    private ComposeState(Context context) {
        this.preferencesStore = new PreferencesStore(context.getApplicationContext());
    }

    /** Builds the singleton for the application (at the SDK's start). */
    public static synchronized ComposeState initialize(Context context) {
        instance = new ComposeState(context);
        return instance;
    }

    /** The started singleton; it is built from the context only if the SDK has not started. */
    public static synchronized ComposeState getInstance(Context context) {
        return instance != null ? instance : initialize(context);
    }

    /**
     * Reads the singleton directly, so initialize or getInstance must have run first.
     */
    public static PreferencesStore getPreferencesStore() {
        return instance.preferencesStore;
    }
}
