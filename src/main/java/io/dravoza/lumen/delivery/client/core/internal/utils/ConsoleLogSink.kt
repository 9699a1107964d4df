/*
 * LogSink that writes straight to logcat under the given tag.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.util.Log
import io.dravoza.lumen.delivery.client.core.LumenLogLevel

/**
 * Writes to the Android log at the priority matching the level.
 */
class ConsoleLogSink : LogSink {
    override fun write(level: LumenLogLevel, tag: String, log: String) {
        when (level) {
            // OFF drops the line, CRITICAL shares ERROR's priority, and TRACE maps to verbose.
            LumenLogLevel.OFF -> Unit
            LumenLogLevel.CRITICAL, LumenLogLevel.ERROR -> Log.e(tag, log)
            LumenLogLevel.WARNING -> Log.w(tag, log)
            LumenLogLevel.INFO -> Log.i(tag, log)
            LumenLogLevel.DEBUG -> Log.d(tag, log)
            LumenLogLevel.TRACE -> Log.v(tag, log)
        }
    }
}
