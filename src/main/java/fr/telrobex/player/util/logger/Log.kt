/*
 * Gates every call to android.util.Log behind one process-wide threshold. A call reaches the
 * platform logger only when its priority is at or above the level given to setLogLevel; otherwise
 * it returns -1 without logging. The priority constants use the platform's numeric levels.
 */
package fr.telrobex.player.util.logger

object Log {
    const val VERBOSE   =  2
    const val DEBUG     =  3
    const val INFO      =  4
    const val WARN      =  5
    const val ERROR     =  6
    const val ASSERT    =  7

    /**
     * Starts at ASSERT, and no method here logs at that priority, so nothing is written until
     * setLogLevel lowers it. For example, with WARN, w and e log while d returns -1, because 3 is
     * below 5.
     */
    private var sLogLevel : Int = ASSERT

    fun setLogLevel(logLevel: Int) {
        sLogLevel = logLevel
    }

    fun d(tag: String?, message: String?): Int {
        // The message-only overloads also return -1 for a null message, whereas the Throwable
        // overloads pass a null message through.
        return if (DEBUG >= sLogLevel && message != null) android.util.Log.d(tag, message) else -1
    }

    fun e(tag: String?, message: String?): Int {
        return if (ERROR >= sLogLevel && message != null) android.util.Log.e(tag, message) else -1
    }

    fun i(tag: String?, message: String?): Int {
        return if (INFO >= sLogLevel && message != null) android.util.Log.i(tag, message) else -1
    }

    fun v(tag: String?, message: String?): Int {
        return if (VERBOSE >= sLogLevel && message != null) android.util.Log.v(tag, message) else -1
    }

    fun w(tag: String?, message: String?): Int {
        return if (WARN >= sLogLevel && message != null) android.util.Log.w(tag, message) else -1
    }

    fun d(tag: String?, message: String?, cause: Throwable?): Int {
        return if (DEBUG >= sLogLevel) android.util.Log.d(tag, message, cause) else -1
    }

    fun e(tag: String?, message: String?, cause: Throwable?): Int {
        return if (ERROR >= sLogLevel) android.util.Log.e(tag, message, cause) else -1
    }

    fun i(tag: String?, message: String?, cause: Throwable?): Int {
        return if (INFO >= sLogLevel) android.util.Log.i(tag, message, cause) else -1
    }

    fun v(tag: String?, message: String?, cause: Throwable?): Int {
        return if (VERBOSE >= sLogLevel) android.util.Log.v(tag, message, cause) else -1
    }

    fun w(tag: String?, message: String?, cause: Throwable?): Int {
        return if (WARN >= sLogLevel) android.util.Log.w(tag, message, cause) else -1
    }

    fun w(tag: String?, cause: Throwable?): Int {
        return if (WARN >= sLogLevel) android.util.Log.w(tag, cause) else -1
    }

}
