/*
 * Sets up analytics on Android. Construction stores the context in AppContext, builds one
 * AndroidEnvironmentDataProvider and adds DisconnectedModeHandler as its observer. Every event or
 * session builder created afterwards shares that single provider. The companion reports a fixed
 * platform name and version string.
 */
package app.analytics2

import android.content.Context
import app.analytics.LiveEventBuilder
import app.analytics.SessionBuilder
import app.environment.AndroidEnvironmentDataProvider
import app.environment.EnvironmentDataProvider
import app.net.AppContext
import session.disconnected.DisconnectedModeHandler

class AnalyticsTracker(context: Context, enableUserID: Boolean, deviceID: String?) {
    private val tracker: EnvironmentDataProvider

    init {
        AppContext.setContext(context)
        tracker = AndroidEnvironmentDataProvider(enableUserID, deviceID)
        tracker.addObserver(DisconnectedModeHandler)
    }

    fun createEventBuilder(): LiveEventBuilder = LiveEventBuilder(tracker)

    fun createSessionBuilder(): SessionBuilder = SessionBuilder(tracker)

    companion object PlatformInfo {
        val platform: String
            get() = "Android"
        val version: String
            get() = "8.0.6"
    }
}
