/*
 * Keeps the SDK configuration and the preferences store together after rejecting either one if
 * null. It also builds a UserIdStore over that same preferences store, so user-id reads go through
 * the store passed in here.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps [configuration] and [preferencesStore] to easily access the app settings in the app.
 */
public final class AppSettings {
    public final SdkConfiguration configuration;
    public final PreferencesStore preferences;
    public final UserIdStore userId;

    public AppSettings(PreferencesStore preferencesStore, SdkConfiguration configuration) {
        Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.preferences = preferencesStore;
        this.configuration = configuration;
        this.userId = new UserIdStore(preferencesStore);
    }
}
