/*
 * Level-filtered logging facade. Each call first checks shouldLog against the mutable LOG_LEVEL,
 * then has the single shared LogBuilder format the message, throwable and scopes, and then writes
 * the result to the current sink under TAG. Message lambdas run only after the check passes, so a
 * filtered-out call builds no string.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import io.dravoza.lumen.delivery.client.core.LumenLogLevel

object SRLogger {
    /**
     * Read on every call, so a change takes effect from the next log call onward.
     */
    var LOG_LEVEL: LumenLogLevel = LumenLogLevel.OFF
    /**
     * Replaceable destination. Each write goes to whichever sink is set at the moment of that
     * call.
     */
    var sink: LogSink = ConsoleLogSink()
    private val logBuilder0 = LogBuilder()
    /**
     * Exposes the one private builder, so every level and overload formats through the same
     * instance.
     */
    val logBuilder
        get() =logBuilder0

    fun debug(messageBuilder: () -> String, vararg logScopes: LogScope) {
        val logLevel = LumenLogLevel.DEBUG
        if (shouldLog(logLevel)) {
            // The lambda is evaluated only here, inside the level check.
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), null, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun debug(
        messageBuilder: () -> String,
        ex: Throwable?,
        vararg logScopes: LogScope
    ) {
        val logLevel = LumenLogLevel.DEBUG
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), ex, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun info(messageBuilder: () -> String, vararg logScopes: LogScope) {
        val logLevel = LumenLogLevel.INFO
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), null, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun info(
        messageBuilder: () -> String,
        ex: Throwable?,
        vararg logScopes: LogScope
    ) {
        val logLevel = LumenLogLevel.INFO
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), ex, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun warn(messageBuilder: () -> String, vararg logScopes: LogScope) {
        val logLevel = LumenLogLevel.WARNING
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), null, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun warn(
        messageBuilder: () -> String,
        ex: Throwable?,
        vararg logScopes: LogScope
    ) {
        val logLevel = LumenLogLevel.WARNING
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), ex, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun error(messageBuilder: () -> String, vararg logScopes: LogScope) {
        val logLevel = LumenLogLevel.ERROR
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), null, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun error(
        messageBuilder: () -> String,
        ex: Throwable?,
        vararg logScopes: LogScope
    ) {
        val logLevel = LumenLogLevel.ERROR
        if (shouldLog(logLevel)) {
            val log = logBuilder.makeFullLog(logLevel, messageBuilder(), ex, logScopes)
            sink.write(logLevel, TAG, log)
        }
    }

    fun shouldLog(logLevel: LumenLogLevel): Boolean {
        // A call passes when its level number is no greater than the configured one, so a
        // configured level lets through every level whose number is at or below its own.
        return logLevel.level <= LOG_LEVEL.level
    }

    /**
     * A null throwable makes this a no-op returning null. Otherwise the log gets a fixed prefix as
     * its message, with the throwable attached.
     */
    fun error(ex: Throwable?, vararg logScopes: LogScope) =
        ex?.let {
            val logLevel = LumenLogLevel.ERROR
            if (shouldLog(logLevel)) {
                val log = logBuilder.makeFullLog(logLevel, "ERROR ->>>> ", it, logScopes)
                sink.write(logLevel, TAG, log)
            }
        }

    /**
     * Same as the throwable-only error overload, but at WARNING with its own prefix, and still a
     * no-op for null.
     */
    fun warn(ex: Throwable?, vararg logScopes: LogScope) =
        ex?.let {
            val logLevel = LumenLogLevel.WARNING
            if (shouldLog(logLevel)) {
                val log = logBuilder.makeFullLog(logLevel, "WARN ->>>> ", it, logScopes)
                sink.write(logLevel, TAG, log)
            }
        }

    /**
     * The entry point for a level chosen at runtime. It takes the scopes as a plain array instead
     * of varargs, accepts any message value rather than only a String, and defaults the throwable
     * to null.
     */
    fun log(
        logLevel: LumenLogLevel,
        messageBuilder: () -> Any?,
        ex: Throwable? = null,
        logScopes: Array<LogScope>
    ) {
        if (!shouldLog(logLevel)) {
            return
        }

        val log = logBuilder.makeFullLog(logLevel, messageBuilder(), ex, logScopes)
        sink.write(logLevel, TAG, log)
    }

    const val TAG = "[SR-KT]"
}
