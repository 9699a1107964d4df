/*
 * Writes printf-style messages to Android logcat at info, debug, warning or error level, all under
 * one tag per logger.
 */
package app.capture;

import android.util.Log;

/**
 * The SDK's logger (imported in the first commit as logging.Logger, app.logging.Logger and
 * log.Logger): printf-style messages written to logcat under "SolraRen" plus the tag.
 */
public final class Logger {
    public final String tag;

    public Logger() {
        this("");
    }

    public Logger(String tag) {
        // An empty tag gives the bare SolraRen tag; "Session" gives SolraRen/Session.
        this.tag = tag.isEmpty() ? "SolraRen" : "SolraRen/" + tag;
    }

    public static String format(String message, Object... args) {
        // Without arguments the message is returned as is, so "50%" logs unchanged instead of
        // failing as a format.
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (java.util.IllegalFormatException e) {
            return message;
        }
    }

    public void log(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void info(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void debug(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void warn(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void warning(String message, Object... args) {
        warn(message, args);
    }

    public void error(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void error(Throwable cause, String message, Object... args) {
        Log.e(tag, format(message, args), cause);
    }

    /**
     * Passes the message through untouched, with no formatting.
     */
    public void errorWithCause(Throwable cause, String message) {
        Log.e(tag, message, cause);
    }
}
