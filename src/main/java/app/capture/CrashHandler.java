/*
 * Installs a process-wide handler for uncaught exceptions, but only when the project config turns
 * on "crash_handler". On each crash it renders the stack trace to a string and labels the crash as
 * coming from the SDK or from elsewhere. If SdkHolder.instance exists, it records a fatal crash
 * event in the current session. SDK crashes are also sent as a JSON error log through the
 * CrashReporter. Last, the throwable goes to whatever handler was the default before attach, so
 * this handler wraps that one rather than replacing it.
 */
package app.capture;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.functions.Function2;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final CrashReporter reporter;

    /**
     * The handler that was the default when attach ran; it may be null, and then nothing runs
     * after this handler's own reporting.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public static final Logger LOG = new Logger("CrashHandler");
    /**
     * Set by attach once a handler is installed, so that a later attach returns early instead of
     * wrapping this handler inside another copy of itself.
     */
    public static boolean attached = false;

    public CrashHandler(CrashReporter crashReporter, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.reporter = crashReporter;
        this.defaultHandler = uncaughtExceptionHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        boolean fromSdk;
        StringWriter stringWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(stringWriter));
        String string = stringWriter.toString();
        String message = e.getMessage();
        // Crashes whose stack trace points into the SDK (but not its demo app) are attributed to the SDK
        if (!string.contains("com.solraren") || string.contains("com.solraren.android.demo")) {
            fromSdk = false;
        } else {
            fromSdk = true;
        }
        String message2 = e.getMessage();
        // The session event is recorded only while the SDK holder exists; without it, an SDK crash
        // is still sent as an error log below.
        SdkHolder sdkHolder = SdkHolder.instance;
        if (sdkHolder != null) {
            SessionTracker sessionTracker = sdkHolder.sessionTracker;
            CrashEvent.CrashEventBuilder crashEventBuilder =
                    (CrashEvent.CrashEventBuilder) sessionTracker.dependencies.builderFactory.getBuilder(17);
            crashEventBuilder.message = message2;
            // Code 1 marks a crash attributed to the SDK and 2 any other crash.
            crashEventBuilder.code = fromSdk ? 1 : 2;
            crashEventBuilder.fatal = true;
            sessionTracker.eventSink.accept(crashEventBuilder);
        }
        if (fromSdk) {
            ErrorLogEvent errorLogEvent = new ErrorLogEvent();
            // Inside this branch fromSdk is true, so the origin is always 1, the same code the
            // session event uses for SDK crashes.
            int i = fromSdk ? 1 : 2;
            errorLogEvent.origin = i;
            errorLogEvent.fatal = true;
            errorLogEvent.rawMessage = message;
            errorLogEvent.message = message2;
            errorLogEvent.stackTrace = string;
            JSONObject jsonObj = errorLogEvent.toJson();
            LOG.debug("[ErrorLogEvent] -> %s", jsonObj.toString());
            this.reporter.report(jsonObj);
        }
        // Forwarding after reporting keeps whatever the previous default handler does with the
        // crash, once the reports above have been made.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        }
    }

    /**
     * Builds a handler from a Context and the previous default handler. It reuses the
     * ServiceLocator's reporter when the locator exists, and otherwise makes a standalone reporter
     * with its own serializer and HTTP client.
     */
    public static final class CrashHandlerFactory implements Function2 {
        @Override
        public final Object invoke(Object obj, Object obj2) {
            CrashReporter crashReporter;
            Context context = (Context) obj;
            Thread.UncaughtExceptionHandler defaultHandler = (Thread.UncaughtExceptionHandler) obj2;
            ServiceLocator serviceLocator = ServiceLocator.instance;
            if (serviceLocator != null) {
                crashReporter = serviceLocator.crashReporter;
            } else {
                crashReporter = new CrashReporter(new JsonSerializer(), context, new HttpClient());
            }
            return new CrashHandler(crashReporter, defaultHandler);
        }
    }

    /**
     * The config flag defaults to false, so a missing setting leaves the handler off. The reporter
     * is initialized before the handler is installed, so it is ready when the first crash arrives.
     */
    public static void attach(Application application, CrashHandlerFactory factory) {
        Logger logger = LOG;
        logger.info("Trying to attach Crash reporter...");
        if (new ConfigReader(application).getBoolean("crash_handler", false)) {
            if (attached) {
                logger.info("The Crash reporter is already attached, aborting");
                return;
            }
            CrashHandler crashHandler = (CrashHandler) factory.invoke(application, Thread.getDefaultUncaughtExceptionHandler());
            crashHandler.reporter.initialize();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            attached = true;
            logger.info("The Crash reporter has been successfully attached");
            return;
        }
        logger.info("The Crash reporter could not be attached because it was disabled from Project Config");
    }
}
