package app.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's static entry point (r8.g_2 at the app's call sites): start, screen views with custom
 * variables, dynamic variables, masking, opt-in and opt-out. Events are serialised by
 * EventJsonProxy and written in batches of BATCH_SIZE by BatchWriterReader under
 * files/cs/replay, and also when an activity pauses. Nothing is captured until opt-in.
 */
public final class SolraRen {
    public static final int BATCH_SIZE = 10;
    static final Logger logger = new Logger("SolraRen");

    static Application application;
    static PreferencesStore preferences;
    static MaskingRules maskingRules;
    static UserIdStore userIdStore;
    static BatchWriterReader batchWriter;
    static final WeakListenerRegistry windowListeners = new WeakListenerRegistry();
    static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    static boolean capturing;
    static boolean defaultMasking = true;
    static final List<Class<?>> maskedClasses = new ArrayList<>();
    static final List<JSONObject> pendingEvents = new ArrayList<>();
    static CustomScreenData currentScreen;
    static int sessionNumber;
    static int screenNumber;
    static int startedActivities;

    private SolraRen() {
    }

    /** Starts the SDK once for the application; capture begins at opt-in. */
    public static synchronized void start(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        pendingEvents.clear();
        startedActivities = 0;
        currentActivity = new WeakReference<>(null);
        preferences = ComposeState.initialize(app).preferencesStore;
        maskingRules = new MaskingRules(preferences);
        for (Class<?> clazz : maskedClasses) {
            addMaskRule(clazz);
        }
        preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, defaultMasking);
        userIdStore = new UserIdStore(preferences);
        batchWriter = new BatchWriterReader(app.getFilesDir().getPath());
        capturing = !preferences.getBoolean(PreferenceKey.FORGET_ME, true);
        if (capturing) {
            startSession();
        }
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        logger.info("Started, capturing: %s", capturing);
    }

    public static synchronized boolean isCapturing() {
        return capturing;
    }

    /** Sends a screen view with the given custom variables. */
    public static synchronized void send(String screenName, CustomVar... customVars) {
        currentScreen = new CustomScreenData(screenName, customVars);
        if (!capturing) {
            return;
        }
        ScreenViewEvent.Builder builder = new ScreenViewEvent.Builder();
        builder.screenNumber = ++screenNumber;
        builder.screenName = screenName;
        builder.customVars = customVars;
        preferences.putInt(PreferenceKey.SCREEN_NUMBER, screenNumber);
        preferences.put(PreferenceKey.SCREEN_TIMESTAMP, builder.timestamp);
        record(builder.build());
    }

    /** Records a dynamic variable. */
    public static synchronized void setDynamicVar(String key, String value) {
        if (!capturing) {
            return;
        }
        DynamicVariableEvent.DynamicVariableEventBuilder builder = new DynamicVariableEvent.DynamicVariableEventBuilder();
        builder.key = key;
        builder.value = value;
        record(builder.build());
    }

    /** Whether views that no masking rule matches are masked. */
    public static synchronized void setDefaultMasking(boolean masked) {
        defaultMasking = masked;
        if (preferences != null) {
            preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, masked);
        }
    }

    /** Masks every view of the class and its subclasses. */
    public static synchronized void mask(Class<?> viewClass) {
        if (!maskedClasses.contains(viewClass)) {
            maskedClasses.add(viewClass);
        }
        if (maskingRules != null) {
            addMaskRule(viewClass);
        }
    }

    private static void addMaskRule(Class<?> viewClass) {
        MaskingRules.TypeRule rule = new MaskingRules.TypeRule(viewClass, true);
        maskingRules.rules.remove(rule);
        maskingRules.rules.add(rule);
    }

    public static synchronized boolean isMasked(View view) {
        return maskingRules != null && maskingRules.shouldMask(view,
                preferences.getBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, defaultMasking));
    }

    /** Consent given: capture starts with a new session. */
    public static synchronized void optIn(Context context) {
        start((Application) context.getApplicationContext());
        preferences.putBoolean(PreferenceKey.FORGET_ME, false);
        if (!capturing) {
            capturing = true;
            startSession();
        }
    }

    /** Consent refused: capture stops and the stored preferences and batches are deleted. */
    public static synchronized void optOut(Context context) {
        start((Application) context.getApplicationContext());
        capturing = false;
        pendingEvents.clear();
        preferences.clear();
        preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, defaultMasking);
        preferences.putBoolean(PreferenceKey.FORGET_ME, true);
        batchWriter.storageUtil.deleteFileOrDir(new java.io.File(batchWriter.basePath));
    }

    /** Writes the pending events as one batch. */
    public static synchronized void flush() {
        if (pendingEvents.isEmpty() || batchWriter == null) {
            return;
        }
        StoredBatch batch = new StoredBatch(userIdStore.getUserId(), sessionNumber, new ArrayList<>(pendingEvents));
        pendingEvents.clear();
        batchWriter.storeBatch(batch);
        batchWriter.enforceSizeLimit();
    }

    private static void startSession() {
        if (userIdStore.getUserId().isEmpty()) {
            try {
                preferences.putString(PreferenceKey.USER_ID, new JSONObject().put("uid", UUID.randomUUID().toString()).toString());
            } catch (JSONException e) {
                logger.error(e, "Cannot store the user id.");
            }
        }
        sessionNumber = preferences.getInt(PreferenceKey.SESSION_ID, 0) + 1;
        preferences.putInt(PreferenceKey.SESSION_ID, sessionNumber);
        screenNumber = 0;
        record(new AppStartAction.Builder().build());
    }

    static void record(AnalyticsEvent event) {
        JSONObject json = EventJsonProxy.serialize(event);
        if (json == null) {
            return;
        }
        event.dispatch();
        pendingEvents.add(json);
        if (pendingEvents.size() >= BATCH_SIZE) {
            flush();
        }
    }

    /** The decor view of the resumed activity, or null. */
    public static View currentRootView() {
        Activity activity = currentActivity.get();
        Window window = activity != null ? activity.getWindow() : null;
        return window != null ? window.peekDecorView() : null;
    }

    /** A finished tap (or long press) at a screen point: captured with its target's path. */
    static synchronized void onTap(View root, int x, int y, boolean longPress) {
        if (!capturing) {
            return;
        }
        View target = TouchEvents.findTarget(root, x, y);
        if (target == null) {
            return;
        }
        String path = TouchEvents.pathOf(root, target);
        AnalyticsEvent.EventBuilder<?> builder;
        if (longPress) {
            LongPressAction.LongPressBuilder press = new LongPressAction.LongPressBuilder();
            press.lastViewInfo = path;
            builder = press;
        } else {
            TapUnresponsiveEvent.TapEventBuilder tap = new TapUnresponsiveEvent.TapEventBuilder();
            tap.lastViewInfo = path;
            tap.unresponsive = !target.hasOnClickListeners();
            builder = tap;
        }
        try {
            // A masked view's text never reaches the batch.
            if (isMasked(target)) {
                builder.payload.put("masked", true);
            } else if (target instanceof TextView) {
                builder.payload.put("text", ((TextView) target).getText().toString());
            }
        } catch (JSONException e) {
            logger.error(e, "Cannot describe the tap target.");
        }
        record(builder.build());
    }

    /** A finished swipe that started at a screen point, captured with the start target's path. */
    static synchronized void onSwipe(View root, int x, int y, int direction, boolean fast, int duration) {
        if (!capturing) {
            return;
        }
        View target = TouchEvents.findTarget(root, x, y);
        String path = target != null ? TouchEvents.pathOf(root, target) : "";
        if (fast) {
            SwipeAction.Builder swipe = new SwipeAction.Builder();
            swipe.path = path;
            swipe.direction = direction;
            swipe.duration = duration;
            record(swipe.build());
        } else {
            SwipeSlowEvent.Builder swipe = new SwipeSlowEvent.Builder();
            swipe.path = path;
            swipe.direction = direction;
            record(swipe.build());
        }
    }

    static void installWindowCallback(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowCallbackInstaller installer = windowListeners.dispatcher;
        installer.windowRef = new WeakReference<>(window);
        if (window.getCallback() instanceof WindowCallbackWrapper) {
            // Back on a window wrapped before: its wrapper becomes the only enabled one again.
            for (Object wrapper : WindowCallbackWrapper.viewTrackers.keySet()) {
                ((WindowCallbackWrapper) wrapper).enabled = wrapper == window.getCallback();
            }
        }
        installer.onGlobalLayout();
        ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
        observer.removeOnGlobalLayoutListener(installer);
        observer.addOnGlobalLayoutListener(installer);
    }

    static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (SolraRen.class) {
                if (startedActivities++ == 0 && capturing) {
                    record(new AppShownEvent(new AppShownEvent.AppShownEventBuilder()));
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
            installWindowCallback(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            flush();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (SolraRen.class) {
                if (--startedActivities == 0 && capturing) {
                    record(new AppHideEvent.Builder().build());
                    flush();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
