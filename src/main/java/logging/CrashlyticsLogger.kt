/*
 * Routes AppLogger calls to the Firebase Crashlytics singleton: key/value pairs become custom
 * keys, throwables become recorded non-fatal exceptions, and plain messages join the crash log.
 */
package logging

import app.logviewer.AppLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsLogger : AppLogger {

    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    override fun log(key: String, value: String) {
        crashlytics.setCustomKey(key, value)
    }

    override fun logError(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }

    fun log(message: String) {
        crashlytics.log(message)
    }

}
