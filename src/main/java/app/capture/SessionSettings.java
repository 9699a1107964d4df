/*
 * Builds the helpers a settings screen uses from an Application: the preferences store and
 * configuration come from the SdkInstance singleton, while the config chooser, device info, app
 * info and id generator are created fresh. Every field is final and set once here.
 */
package app.capture;

import android.app.Application;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

public final class SessionSettings {
    public final AppInfo appInfo;
    public final SdkConfiguration configuration;
    public final DeviceInfoProvider deviceInfo;
    public final IdGenerator idGenerator;
    public final PreferencesStore preferencesStore;
    public final ProjectConfigChooser sessionTracker;

    public SessionSettings(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");

        PreferencesStore preferencesStore = SdkInstance.getInstance(application.getApplicationContext()).getPreferencesStore();
        // Throws if the singleton returned a null store.
        Intrinsics.checkNotNullExpressionValue(preferencesStore, "getInstance(application.a…Context).preferencesStore");
        this.preferencesStore = preferencesStore;

        // The result is discarded; the call only ensures getInstance has run before the static
        // getConfiguration is read.
        SdkInstance.getInstance(application.getApplicationContext());
        SdkConfiguration configuration = SdkInstance.getConfiguration();
        // Throws if no configuration is available.
        Intrinsics.checkNotNullExpressionValue(configuration, "getInstance(application.a…ionContext).configuration");
        this.configuration = configuration;

        this.sessionTracker = new ProjectConfigChooser();
        // Passes a new DisplayMetrics rather than one read from the display.
        this.deviceInfo = new DeviceInfoProvider(application, new DisplayMetrics());
        this.appInfo = new AppInfo(application);
        this.idGenerator = new IdGenerator();
    }
}
