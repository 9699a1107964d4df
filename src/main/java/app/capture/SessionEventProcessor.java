/*
 * Builds the session's event pipeline at construction and, each time it runs as a pending task,
 * turns the pipeline's current event into JSON and pushes it to a sink. The constructor copies the
 * session id and screen count from the analytics context, assembles the pipeline from the event
 * source plus lifecycle, recorder, layout, orientation and gesture stages, and registers itself on
 * it. It then watches the "sid" preference stream and saves session state. run() picks a
 * serializer branch by the event's runtime type and, only when JSON was produced, calls dispatch()
 * on the event and forwards the JSON.
 */
package app.capture;

import android.app.Application;

import com.solraren.android.internal.features.config.models.JsonConfig;


import java.util.Map;

import kotlin.jvm.internal.Intrinsics;


import org.json.JSONException;
import org.json.JSONObject;


public final class SessionEventProcessor implements PendingTask {
    /**
     * Receives each serialized event wrapped in a ConfigHolder whose second argument is null.
     */
    public final ObservableValue<ConfigHolder<JSONObject>> eventSink;
    /**
     * Seeded once from the context's screen count; as a plain int it does not follow later changes
     * to the context.
     */
    public int pageCount;
    public final SessionStateSaver sessionListener;
    public final PrefsHolder sessionStore;
    /**
     * Seeded once from the context's session id and written to the startup log line.
     */
    public int sessionNumber;
    public final PreferencesStore deviceInfo;
    public final Logger logger;
    public final AnalyticsContext sessionSettings;
    public final ScreenTracker userProvider;
    public final TypedSource<ConfigHolder<JsonConfig.ProjectConfiguration>> projectConfigSource;
    /**
     * Pipeline built in the constructor; run() treats its current value as the event to serialize.
     */
    public final ViewTracker stateStream;
    public final Clock clock;

    public SessionEventProcessor(
            Application app,
            AnalyticsContext sessionSettings,
            ScreenTracker userProvider,
            IabBinding.Builder eventSource,
            ObservableValue projectConfigSource,
            PrefsHolder sessionStore,
            ObservableValue eventSink,
            DefaultClock clock,
            PreferenceStore identifierState,
            SessionStateSaver sessionStateSaver) {
        this.logger = new Logger("Session");
        // The returned instance is discarded; the call runs with the application before the static
        // getDeviceInfo read that follows.
        SdkInstance.getInstance(app);

        this.deviceInfo = SdkInstance.getDeviceInfo();
        this.sessionSettings = sessionSettings;
        this.userProvider = userProvider;
        this.projectConfigSource = projectConfigSource;
        this.sessionStore = sessionStore;
        this.eventSink = eventSink;
        this.sessionListener = sessionStateSaver;

        this.sessionNumber = sessionSettings.getSessionId();
        this.pageCount = sessionSettings.getScreenCount();
        this.clock = clock;

        // Starts from an empty ConfigHolder. The event source is used twice, as the only filter of
        // the first step and as the binding. Filters go in as lifecycle tracker then recorder,
        // listeners as layout then orientation, and the gesture tracker is added as metrics.
        this.stateStream = Streams.processAnnotation(ConfigHolder.empty())
                .withFilters(new VendorViewHolder[]{eventSource})
                .build()
                .withBinding(eventSource)
                .then()
                .addFilter(createLifecycleTracker())
                .then()
                .addFilter(createRecorder())
                .then()
                .addListener(createLayoutTracker())
                .addListener(createOrientationTracker())
                .withMetrics(createGestureTracker())
                .create();

        // Registers this processor as a PendingTask on the pipeline it just built; run() checks
        // hasValue() because that pipeline starts from an empty holder.
        stateStream.register(this);

        observe(identifierState.getStream("sid"));

        logger.info("Starting with user id: %s session number: %d", userProvider.getUserId(), sessionNumber);

        // Saves the context and user provider only after the pipeline and the "sid" observer are
        // in place.
        sessionStateSaver.saveSessionState(sessionSettings, userProvider);
    }

    @Override
    public final void run() {
        // Does nothing when the pipeline holds no value. get() is called again below, so the event
        // used is whatever the pipeline holds at that second call.
        if (((ConfigHolder) stateStream.get()).hasValue()) {
            // A held value that is not an AnalyticsEvent fails with ClassCastException here,
            // before any branch runs.
            AnalyticsEvent event = (AnalyticsEvent) ((ConfigHolder) stateStream.get()).getValue();
            Logger jsonLogger = EventJsonProxy.logger;

            Intrinsics.checkNotNullParameter(event, "event");

            // Stays null if no branch matches, which skips both dispatch() and the push at the
            // end.
            JSONObject json = null;
            // Branches are tested in order, so an event matching more than one listed type takes
            // the first. Each branch starts from EventJsonProxy.toJson and adds its own short
            // keys.
            if (event instanceof ScreenViewEvent) {
                ScreenViewEvent e = (ScreenViewEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                // json is assigned before the try in every branch, so when a put throws
                // JSONException the error is logged and the partly filled object is still
                // dispatched and pushed.
                try {
                    json.put("sl", e.screenNumber);
                    CustomVar[] customVars = e.customVars;
                    // The cv key appears only when the array is non-null and has at least one
                    // element.
                    if (customVars != null && customVars.length != 0) {
                        json.put("cv", CustomVar.Serializer.serialize(customVars));
                    }
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[ScreenViewEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof ResizeEvent) {
                ResizeEvent e = (ResizeEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    json.put("dx", e.deltaX);
                    json.put("dy", e.deltaY);
                    json.put("du", e.duration);

                    // afterSerialize is called only in the resize, tap, long-press and two swipe
                    // branches. It sits inside the try, so an earlier put failure skips it.
                    EventJsonProxy.afterSerialize(e);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[ResizeEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof TapUnresponsiveEvent) {
                TapUnresponsiveEvent e = (TapUnresponsiveEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    json.put("tvp", e.path);
                    // JSONObject.put with a null value removes the key instead of storing JSON
                    // null, so tvt and tvac end up absent from the output.
                    json.put("tvt", null);
                    json.put("tvac", null);
                    json.put("ur", e.unresponsive);

                    EventJsonProxy.afterSerialize(e);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[TapEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof LongPressAction) {
                LongPressAction e = (LongPressAction) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    json.put("tvp", e.path);
                    json.put("tvt", null);
                    json.put("tvac", null);
                    EventJsonProxy.afterSerialize(e);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[LongPressEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof SwipeSlowEvent) {
                SwipeSlowEvent e = (SwipeSlowEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");

                json = EventJsonProxy.toJson(e);
                try {
                    json.put("tvp", e.path);
                    json.put("tvt", null);
                    json.put("tvac", null);
                    // This branch and the SwipeAction branch share the fd, tvd and tvv keys but
                    // fill them from different fields: steps and threshold here, targetIndex and
                    // duration below.
                    json.put("fd", e.direction);
                    json.put("tvd", e.steps);
                    json.put("tvv", e.threshold);

                    EventJsonProxy.afterSerialize(e);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[DragEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof SwipeAction) {
                SwipeAction e = (SwipeAction) event;
                Intrinsics.checkNotNullParameter(e, "event");

                json = EventJsonProxy.toJson(e);
                try {
                    json.put("tvp", e.path);
                    json.put("tvt", null);
                    json.put("tvac", null);
                    json.put("fd", e.direction);
                    json.put("tvd", e.targetIndex);
                    json.put("tvv", e.duration);

                    EventJsonProxy.afterSerialize(e);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[FlickEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof CrashEvent) {
                CrashEvent e = (CrashEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");

                json = EventJsonProxy.toJson(e);
                try {
                    json.put("m", e.message);
                    json.put("co", e.code);
                    json.put("cf", e.fatal);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[CrashEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof AppStartAction) {
                // App start, shown, hide and last-event actions carry nothing beyond what toJson
                // puts in.
                AppStartAction e = (AppStartAction) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
            } else if (event instanceof AppShownEvent) {
                AppShownEvent e = (AppShownEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
            } else if (event instanceof AppHideEvent) {
                AppHideEvent e = (AppHideEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
            } else if (event instanceof TrackingRequestEvent) {
                TrackingRequestEvent e = (TrackingRequestEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    json.put("tr", e.trackingRequest);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[DragEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof NetworkRequestMetricEvent) {
                NetworkRequestMetricEvent e = (NetworkRequestMetricEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    // Network metrics are nested in their own object under nrm instead of at the
                    // top level.
                    JSONObject nrm = new JSONObject();
                    nrm.put("hm", e.host);
                    nrm.put("u", e.url);
                    nrm.put("sc", e.statusCode);
                    nrm.put("rst", e.responseStartTime);
                    nrm.put("rpt", e.responseTime);
                    nrm.put("src", e.requestSource);
                    json.putOpt("nrm", nrm);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[NetworkRequestMetricEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof AdditionalDataBinding) {
                AdditionalDataBinding e = (AdditionalDataBinding) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    // putOpt skips the key when childId is null, so chi is present only when a
                    // child id is set.
                    json.putOpt("chi", e.childId);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[UserIdentifierEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof DynamicVariableEvent) {
                DynamicVariableEvent e = (DynamicVariableEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    // This type and DynamicVariableEvent2 serialize identically, as k and v.
                    json.put("k", e.key);
                    json.put("v", e.value);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[DynamicStringVarEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof DynamicVariableEvent2) {
                DynamicVariableEvent2 e = (DynamicVariableEvent2) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    json.put("k", e.key);
                    json.put("v", e.value);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[DynamicStringVarEvent] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof LastEventAction) {
                LastEventAction e = (LastEventAction) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
            } else if (event instanceof CustomErrorEvent) {
                CustomErrorEvent e = (CustomErrorEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    // Error type, message and source sit under cur. Attributes are copied entry by
                    // entry into their own object, so an empty map still yields an empty
                    // attributes object.
                    JSONObject customError = new JSONObject();
                    customError.put("rt", e.errorType);
                    customError.put("message", e.message);
                    customError.put("src", e.errorSource);

                    JSONObject attributesJson = new JSONObject();
                    for (Map.Entry<String, String> entry : e.attributes.entrySet()) {
                        attributesJson.put(entry.getKey(), entry.getValue());
                    }
                    customError.putOpt("attributes", attributesJson);
                    json.putOpt("cur", customError);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[Custom Error] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else if (event instanceof JsErrorEvent) {
                JsErrorEvent e = (JsErrorEvent) event;
                Intrinsics.checkNotNullParameter(e, "event");
                json = EventJsonProxy.toJson(e);
                try {
                    // JavaScript error details nest under jsr: file, page, line and column,
                    // source, error type and message.
                    JSONObject jsError = new JSONObject();
                    jsError.put("filename", e.fileName);
                    jsError.put("pageurl", e.pageUrl);
                    jsError.put("lineno", e.lineNumber);
                    jsError.put("colno", e.columnNumber);
                    jsError.put("src", e.sourceUrl);
                    jsError.put("rt", e.errorType);
                    jsError.put("m", e.message);
                    json.putOpt("jsr", jsError);
                } catch (JSONException exception) {
                    jsonLogger.error(
                            exception,
                            "[Javascript Error] Error in json proxy : %s",
                            exception.getMessage());
                }
            } else {
                // An unmatched type only logs a warning; json stays null, so the event is neither
                // dispatched nor pushed.
                jsonLogger.warn("!!Wrong event type sent! returning null.");
            }

            if (json != null) {
                // dispatch() runs before the JSON is logged and handed to the sink.
                event.dispatch();
                logger.debug("Pushing event: [ %s ] through the stream", new Object[]{json});
                eventSink.accept(new ConfigHolder<>(json, null));
            }
        }
    }

    /**
     * The only stage factory that is static and gets no reference to this processor.
     */
    public static Recorder createRecorder() {
        return new Recorder();
    }

    public final void observe(ViewTracker stream) {
        // The observer gets both this processor and the stream it is registered on.
        stream.register(new SessionIdObserver(this, stream));
    }

    /**
     * These factories run inside the constructor before stateStream is assigned, so each tracker
     * receives a processor whose stateStream field is still null at that moment.
     */
    public final LifecycleTracker createLifecycleTracker() {
        return new LifecycleTracker(this);
    }

    public final GestureTracker createGestureTracker() {
        return new GestureTracker(this);
    }

    public final OrientationTracker createOrientationTracker() {
        return new OrientationTracker(this);
    }

    public final LayoutTracker createLayoutTracker() {
        return new LayoutTracker(this);
    }
}
