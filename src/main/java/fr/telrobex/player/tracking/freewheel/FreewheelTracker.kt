/*
 * Sends Freewheel tracking pings: invoked with a FreewheelEvent whose action is SEND_EVENT, it
 * fires a GET to the event URL on the IO dispatcher within the supplied coroutine context. Other
 * events are ignored. Requests are fire-and-forget, and failures are only logged.
 */
package fr.telrobex.player.tracking.freewheel

import android.content.Context

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import fr.telrobex.player.tracking.tracker.FreewheelAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.UserAgentUtils
import fr.telrobex.player.util.logger.Log

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Freewheel tracker implementation
 */
@InternalApi
class FreewheelTracker(val context: Context, override val coroutineContext: CoroutineContext) :
    Function1<FtvPlayerTrackEvent, Unit>,
    CoroutineScope
{
    // As a Function1 the tracker can be passed directly as an event callback; events other than
    // FreewheelEvent fall through with no effect.
    override fun invoke(event: FtvPlayerTrackEvent) {
        when (event) {
            is FtvPlayerTrackEvent.FreewheelEvent -> trackFreewheelEvent(event)
        }
    }

    /**
     * Track Freewheel events
     */
    private fun trackFreewheelEvent(event: FtvPlayerTrackEvent.FreewheelEvent): Boolean {
        // Only SEND_EVENT triggers a request; any other action does nothing.
        when (event.action) {
            is FreewheelAction.SEND_EVENT -> {
                send(event.action.urlEvent)
            }
        }
        return true
    }

    //region Private methods
    /**
     * Perform network call in separate thread
     */
    private fun send(urlEvent: String) {
        // Launched in this scope's coroutineContext, so cancelling that context cancels pending
        // pings; the IO dispatcher keeps the blocking call off the caller's thread.
        launch(Dispatchers.IO) {
            try {
                val obj = URL(urlEvent)
                // The connection is wrapped for Firebase Performance monitoring; the cast below
                // throws for a non-HTTP URL, and the catch handles it.
                val connection: URLConnection =
                    FirebasePerfUrlConnection.instrument(obj.openConnection()) as URLConnection

                (connection as HttpURLConnection).let { con ->
                    con.requestMethod = "GET"
                    // Five seconds becomes 5000 ms; no read timeout is set.
                    con.connectTimeout = RESPONSE_TIMEOUT_SEC * 1_000
                    con.setRequestProperty(
                        "User-Agent",
                        UserAgentUtils.getUserAgent(context),
                    )
                    con.connect()
                    // Opening the input stream makes the request complete and throws an
                    // IOException for HTTP error statuses; the body itself is never read.
                    con.inputStream.close()
                    con.disconnect()
                }
            } catch (e: Exception) {
                // Malformed URLs, timeouts and HTTP errors all end here and are logged at debug
                // level without being rethrown.
                Log.d(LOG_TAG, "error", e)
            }
        }
    }
    //endregion

    companion object {
        private val LOG_TAG = FreewheelTracker::class.java.simpleName

        private const val RESPONSE_TIMEOUT_SEC = 5
        private const val RESPONSE_TIMEOUT_MS = RESPONSE_TIMEOUT_SEC * 1_000
    }
}
