/*
 * Tracks one bridge per WebView and pushes settings to all of them: session replay on or off, and
 * an asset transformer mode derived from onlyLocalAssets. Bridges sit in a WeakHashMap keyed by
 * WebView, so an entry disappears once its view is garbage collected. applyTransformerMode runs
 * the update directly when on the main thread, or posts the static applyMode there.
 * enableSessionReplay iterates in whatever thread calls it. The constructor stores its
 * collaborators and builds a ScreenViewRelay around the screen view tracker.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import screen.ScreenViewTracker;

import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewBridgeManager {

    public final ScreenViewTracker screenViewTracker;

    public final StaticResourceRepository staticResourceManager;

    public final ScreenViewRelay screenViewRelay;

    public final WebViewAssetCache webViewAssetCache;

    public final CssProcessor cssProcessor;

    public final EmptyHolder2 webViewJsExecutorFactory;

    public final AppInfo buildInformation;

    public final PreferenceStore2 appPrefsHelper;

    public final PreferencesStore preferencesStore;

    /**
     * Weak keys let a bridge go once its WebView is collected. WeakHashMap has no locking of its
     * own, so its readers and writers need to share one thread.
     */
    public final WeakHashMap<WebView, WebViewBridge> webViewBridges;

    public final Handler handler;

    public final Logger logger;

    public final Bridge gestureProcessor;

    /** When set, web views are switched to local assets only. */
    public boolean onlyLocalAssets;

    public final Sink<? super AnalyticsEvent.EventBuilder<? extends AnalyticsEvent>> eventsBuildersReservoir;

    public final EventsBuildersFactory eventsBuildersFactory;

    public WebViewBridgeManager(Bridge gestureProcessor, IabBinding.EventsReservoir eventsBuildersReservoir, EventsBuildersFactory eventsBuildersFactory, ScreenViewTracker screenViewTracker, StaticResourceRepository staticResourceManager, WebViewAssetCache webViewAssetCache, CssProcessor cssProcessor, EmptyHolder2 webViewJsExecutorFactory, AppInfo buildInformation, PreferenceStore2 appPrefsHelper, PreferencesStore preferencesStore) {
        Intrinsics.checkNotNullParameter(gestureProcessor, "gestureProcessor");
        Intrinsics.checkNotNullParameter(eventsBuildersReservoir, "eventsBuildersReservoir");
        Intrinsics.checkNotNullParameter(eventsBuildersFactory, "eventsBuildersFactory");
        Intrinsics.checkNotNullParameter(screenViewTracker, "screenViewTracker");
        Intrinsics.checkNotNullParameter(staticResourceManager, "staticResourceManager");
        Intrinsics.checkNotNullParameter(webViewAssetCache, "webViewAssetCache");
        Intrinsics.checkNotNullParameter(cssProcessor, "cssProcessor");
        Intrinsics.checkNotNullParameter(webViewJsExecutorFactory, "webViewJsExecutorFactory");
        Intrinsics.checkNotNullParameter(buildInformation, "buildInformation");
        Intrinsics.checkNotNullParameter(appPrefsHelper, "appPrefsHelper");
        Intrinsics.checkNotNullParameter(preferencesStore, "preferencesStore");
        this.screenViewTracker = screenViewTracker;
        this.staticResourceManager = staticResourceManager;
        // The relay is created here from the same tracker, not passed in.
        this.screenViewRelay = new ScreenViewRelay(screenViewTracker);
        this.webViewAssetCache = webViewAssetCache;
        this.cssProcessor = cssProcessor;
        this.webViewJsExecutorFactory = webViewJsExecutorFactory;
        this.buildInformation = buildInformation;
        this.appPrefsHelper = appPrefsHelper;
        this.preferencesStore = preferencesStore;
        this.webViewBridges = new WeakHashMap<>();
        this.handler = new Handler(Looper.getMainLooper());
        this.logger = new Logger("WebViewBridgeManager");
        this.gestureProcessor = gestureProcessor;
        // Starts false, so the mode applied is NONE until the flag is set.
        this.onlyLocalAssets = false;
        this.eventsBuildersReservoir = eventsBuildersReservoir;
        this.eventsBuildersFactory = eventsBuildersFactory;
    }

    /**
     * Task body posted by applyTransformerMode when it is called off the main thread. It sets the
     * captured mode on every bridge's asset transformer.
     */
    public static final void applyMode(WebViewBridgeManager this$0, TransformerMode $transformerMode) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($transformerMode, "$transformerMode");
        for (Map.Entry<WebView, WebViewBridge> entry : this$0.webViewBridges.entrySet()) {
            entry.getValue().assetTransformer.setMode($transformerMode);
        }
    }

    public final WebViewAssetCache getWebViewAssetCache() {
        return this.webViewAssetCache;
    }

    public final void enableSessionReplay(boolean enabled) {
        this.logger.debug("enableSessionReplay " + enabled);
        // Runs in the caller's thread, unlike applyTransformerMode. Each bridge either enables
        // replay itself or has its replay controller disabled.
        for (Map.Entry<WebView, WebViewBridge> entry : this.webViewBridges.entrySet()) {
            if (enabled) {
                entry.getValue().enableSessionReplay();
                continue;
            }
            if (!enabled) {
                entry.getValue().getReplayController().disable();
            }
        }
    }

    /** Pushes the current transformer mode to every bridged web view, on the main thread. */
    public final void applyTransformerMode() {
        // With no bridges, nothing is set and nothing is posted.
        if (!this.webViewBridges.isEmpty()) {
            TransformerMode mode;
            // The flag is read now, in the calling thread. A change made before the posted task
            // runs is not picked up by that task.
            if (this.onlyLocalAssets) {
                mode = TransformerMode.ONLY_LOCAL_ASSETS;
            } else {
                mode = TransformerMode.NONE;
            }
            // Compares the main looper's thread with the current one: on it, bridges update at
            // once; off it, the update is queued.
            if (Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread())) {
                for (Map.Entry<WebView, WebViewBridge> entry : this.webViewBridges.entrySet()) {
                    entry.getValue().assetTransformer.setMode(mode);
                }
            } else {
                // Copied into an effectively final local so the lambda can capture it.
                TransformerMode finalMode = mode;
                new Handler(Looper.getMainLooper()).post(() -> applyMode(this, finalMode));
            }
        }
    }
}
