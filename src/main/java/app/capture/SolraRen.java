/*
 * Gives the app one static facade over a single SdkHolder. start builds the holder and the masking
 * rules, and every other call checks the holder before handing work to its session tracker, event
 * sender or screen tracker. All public methods lock on the class, so the static fields change
 * under one monitor. Masked classes and the default-masking flag may be set before start, and
 * start replays them into the rules and preferences. Gestures arrive through onTap and onSwipe,
 * which build an event only while capturing and pass it through record to the event sender.
 */
package app.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's static entry point (r8.g_2 at the app's call sites). start builds the SDK (SdkHolder:
 * session tracker, event sender, screen tracker, activity lifecycle and touch hooks) once per
 * application; each call is handed on to those classes. Events are serialised by EventJsonProxy
 * and written in batches by BatchWriterReader under files/cs/replay. Nothing is captured until
 * opt-in.
 */
public final class SolraRen {
    static final Logger logger = new Logger("SolraRen");

    static Application application;
    static SdkHolder sdk;
    static PreferencesStore preferences;
    static MaskingRules maskingRules;
    /**
     * Fallback for the stored default-masking preference; true until setDefaultMasking runs.
     */
    static boolean defaultMasking = true;
    /**
     * Kept across start calls, so classes masked before the SDK exists still get a rule once start
     * creates MaskingRules.
     */
    static final List<Class<?>> maskedClasses = new ArrayList<>();

    private SolraRen() {
    }

    /** Starts the SDK once for the application; capture begins at opt-in. */
    public static synchronized void start(Application app) {
        // Identity check: a second start with the same Application does nothing, while a different
        // Application rebuilds every holder.
        if (application == app) {
            return;
        }
        application = app;
        sdk = new SdkHolder(app);
        SdkHolder.instance = sdk;
        preferences = ServiceLocator.getInstance(app).preferencesStore;
        maskingRules = new MaskingRules(preferences);
        for (Class<?> clazz : maskedClasses) {
            addMaskRule(clazz);
        }
        preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, defaultMasking);
        // If the new tracker already reports capturing, a session starts now instead of waiting
        // for optIn.
        if (sdk.sessionTracker.capturing) {
            sdk.sessionTracker.startSession();
        }
        CrashHandler.attach(app, new CrashHandler.CrashHandlerFactory());
        logger.info("Started, capturing: %s", sdk.sessionTracker.capturing);
    }

    public static synchronized boolean isCapturing() {
        return sdk != null && sdk.sessionTracker.capturing;
    }

    /** Sends a screen view with the given custom variables. */
    public static synchronized void send(String screenName, CustomVar... customVars) {
        if (sdk != null) {
            sdk.screenTracker.send(screenName, customVars);
        }
    }

    /** Records a dynamic variable. */
    public static synchronized void setDynamicVar(String key, String value) {
        if (sdk == null) {
            return;
        }
        DynamicVariableEvent.DynamicVariableEventBuilder builder = new DynamicVariableEvent.DynamicVariableEventBuilder();
        builder.key = key;
        builder.value = value;
        sdk.sessionTracker.eventSink.accept(builder);
    }

    /** Whether views that no masking rule matches are masked. */
    public static synchronized void setDefaultMasking(boolean masked) {
        defaultMasking = masked;
        if (preferences != null) {
            // Writes through only after start; before that the value waits in defaultMasking, and
            // start stores it.
            preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, masked);
        }
    }

    /** Masks every view of the class and its subclasses. */
    public static synchronized void mask(Class<?> viewClass) {
        if (!maskedClasses.contains(viewClass)) {
            maskedClasses.add(viewClass);
        }
        // Before start there are no rules yet; the class stays in maskedClasses, and start adds
        // its rule.
        if (maskingRules != null) {
            addMaskRule(viewClass);
        }
    }

    private static void addMaskRule(Class<?> viewClass) {
        MaskingRules.TypeRule rule = new MaskingRules.TypeRule(viewClass, true);
        // Removing first means a class masked twice, or masked both before and after start, leaves
        // one rule at the end of the list, provided TypeRule instances compare equal.
        maskingRules.rules.remove(rule);
        maskingRules.rules.add(rule);
    }

    public static synchronized boolean isMasked(View view) {
        // start sets preferences in the same call as maskingRules, so the short-circuit guards
        // both. The stored preference wins, and defaultMasking is used only when the key is
        // absent.
        return maskingRules != null && maskingRules.shouldMask(view,
                preferences.getBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, defaultMasking));
    }

    /** Consent given: capture starts with a new session. */
    public static synchronized void optIn(Context context) {
        // Calls start first, so consent works even if the SDK was never started. A session starts
        // only when not already capturing, so repeated opt-ins keep the running session.
        start((Application) context.getApplicationContext());
        if (!sdk.sessionTracker.capturing) {
            sdk.sessionTracker.startSession();
        }
    }

    /** Consent refused: capture stops and the stored preferences and batches are deleted. */
    public static synchronized void optOut(Context context) {
        // start runs first, so sdk and preferences are non-null below.
        start((Application) context.getApplicationContext());
        sdk.eventSender.clear();
        sdk.sessionTracker.stop();
        preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, defaultMasking);
    }

    /** Writes the pending events as one batch. */
    public static synchronized void flush() {
        if (sdk != null) {
            sdk.eventSender.flush();
        }
    }

    static void record(AnalyticsEvent event) {
        // No null check here: only onTap and onSwipe call this, after isCapturing has confirmed
        // that sdk exists.
        sdk.eventSender.send(event);
    }

    /** The decor view of the resumed activity, or null. */
    public static View currentRootView() {
        // Each step may yield null (no locator, no tracked activity, no window, no decor yet), and
        // any null ends as a null result.
        ActivityLifecycleTracker tracker = ServiceLocator.instance != null ? ServiceLocator.instance.lifecycleTracker : null;
        Activity activity = tracker != null ? tracker.getActivity() : null;
        Window window = activity != null ? activity.getWindow() : null;
        return window != null ? window.peekDecorView() : null;
    }

    /** A finished tap (or long press) at a screen point: captured with its target's path. */
    static synchronized void onTap(View root, int x, int y, boolean longPress) {
        if (!isCapturing()) {
            return;
        }
        // x and y are screen coordinates, matched against the views' on-screen bounds.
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
            // A tap on a view with no click listener, such as a plain label, is flagged
            // unresponsive; long presses carry no such flag.
            tap.unresponsive = !target.hasOnClickListeners();
            builder = tap;
        }
        try {
            // A masked view's text never reaches the batch.
            if (isMasked(target)) {
                builder.payload.put("masked", true);
            } else if (target instanceof TextView) {
                // Only an unmasked TextView sends its text; other views send just their path.
                builder.payload.put("text", ((TextView) target).getText().toString());
            }
        } catch (JSONException e) {
            logger.error(e, "Cannot describe the tap target.");
        }
        record(builder.build());
    }

    /** A finished swipe that started at a screen point, captured with the start target's path. */
    static synchronized void onSwipe(View root, int x, int y, int direction, boolean fast, int duration) {
        if (!isCapturing()) {
            return;
        }
        View target = TouchEvents.findTarget(root, x, y);
        // With no view under the start point, the swipe is still recorded, with an empty path.
        String path = target != null ? TouchEvents.pathOf(root, target) : "";
        // Fast swipes keep their duration in ms; slow ones record only path and direction.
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
}
