/*
 * Stateless formatter, so one instance can serve every call.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.util.Log
import io.dravoza.lumen.delivery.client.core.LumenLogLevel

/**
 * Builds one log line: the level, the scopes if any, the message and, with a throwable, its stack
 * trace on the following lines.
 */
class LogBuilder {
    /**
     * WARNING with message "hi" and scopes [MISC] gives "[WARNING][MISC] hi". With no scopes it
     * gives "[WARNING] hi", and a null message prints as "null".
     */
    fun makeFullLog(level: LumenLogLevel, message: Any?, ex: Throwable?, logScopes: Array<out LogScope>): String {
        val sb = StringBuilder()
        sb.append('[').append(level.name).append(']')
        if (logScopes.isNotEmpty()) {
            sb.append(logScopes.joinToString(separator = ",", prefix = "[", postfix = "]"))
        }
        sb.append(' ').append(message)
        if (ex != null) {
            sb.append('\n').append(Log.getStackTraceString(ex))
        }
        return sb.toString()
    }
}
