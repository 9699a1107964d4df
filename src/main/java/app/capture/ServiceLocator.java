/*
 * Holds one set of shared SDK services per Application; getInstance builds it lazily and rebuilds
 * it when a different Application is passed in. The constructor initialises ComposeState and takes
 * its preferences store, then builds the device info, the storage, the stored-batch reader on that
 * storage and the crash reporter; the other services are field initialisers. EventSender and
 * ScreenTracker2 reach storage and the overlay renderer through it, and lifecycleTracker stays
 * null until it is assigned.
 */
package app.capture;

import android.app.Application;
import android.content.Context;

import com.solraren.android.internal.features.config.models.JsonConfig;

import org.json.JSONObject;

/**
 * The SDK's application module: one per application, built at the SDK's start on the core
 * singleton (ComposeState) and holding the shared services.
 */
public final class ServiceLocator {
    /**
     * Replaced, not reused, when getInstance sees another Application, so the old instance's
     * services keep their own state and worker thread.
     */
    public static ServiceLocator instance;

    public final Application application;
    public final PreferencesStore preferencesStore;
    public final DeviceInfo deviceInfo;
    public final OverlayRenderer overlayRenderer = new OverlayRenderer();
    public final SdkScope coroutineScope = new SdkScope();
    public final ThemeProvider themeProvider = new ThemeProvider();
    public final NetworkModule networkModule = new NetworkModule();
    public final AppStorage storage;
    public final FetchDownloadedMediaUseCase fetchDownloadedMediaUseCase;
    public final CrashReporter crashReporter;
    public final AcceptAllProvider acceptAllProvider = new AcceptAllProvider();
    public final ObservableValue<ConfigHolder<JSONObject>> jsonConfigObservable = new ObservableValue<>(ConfigHolder.<JSONObject>empty());
    public final ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> projectConfigObservable = new ObservableValue<>(ConfigHolder.<JsonConfig.ProjectConfiguration>empty());
    /** Set by the ActivityLifecycleTracker that SdkHolder builds. */
    public ActivityLifecycleTracker lifecycleTracker;

    private ServiceLocator(Application application) {
        this.application = application;
        // ComposeState.initialize runs before anything else, and this locator shares its
        // preferences store instead of making a new one.
        this.preferencesStore = ComposeState.initialize(application).preferencesStore;
        this.deviceInfo = new DeviceInfo(application);
        this.storage = new AppStorage(application);
        // Must follow storage, since the reader is given that same storage.
        this.fetchDownloadedMediaUseCase = new FetchDownloadedMediaUseCase(storage);
        this.crashReporter = new CrashReporter(new JsonSerializer(), application, new HttpClient());
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        // Going through getApplicationContext lets an Activity or Service be passed in and still
        // map to the one Application.
        Application application = (Application) context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new ServiceLocator(application);
        }
        return instance;
    }

    /**
     * Returns the overlay renderer; ScreenTracker2 passes it to PathGenerator.
     */
    public OverlayRenderer getPreferenceVisibility() {
        return overlayRenderer;
    }

    public AppStorage getStorage() {
        return storage;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public SdkScope getCoroutineScope() {
        return coroutineScope;
    }

    public ThemeProvider getThemeProvider() {
        return themeProvider;
    }

    public ObservableValue<ConfigHolder<JSONObject>> getJsonConfigObservable() {
        return jsonConfigObservable;
    }

    public ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> getProjectConfigObservable() {
        return projectConfigObservable;
    }

    public FetchDownloadedMediaUseCase getFetchDownloadedMediaUseCase() {
        return fetchDownloadedMediaUseCase;
    }

    public Object getAcceptAllProvider() {
        return acceptAllProvider;
    }

    public NetworkModule getNetworkModule() {
        return networkModule;
    }

    public ActivityLifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    /**
     * Returns the same object as getJsonConfigObservable; the two getters are aliases.
     */
    public ObservableValue<ConfigHolder<JSONObject>> getConfigSource() {
        return jsonConfigObservable;
    }

    /**
     * Returns the same object as getProjectConfigObservable.
     */
    public ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> getConfigRepository() {
        return projectConfigObservable;
    }
}
