/*
 * Sends each hit as a Volley GET through RequestQueueHolder and returns at once. The outcome
 * arrives on the listeners: success only logs the rank, and failure forwards the Volley error to
 * onError.
 */
package app.fenvinix

import android.util.Log
import app.environment.EnvironmentDataProvider
import app.net.RequestQueueHolder
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import fr.evdevio.streamingtagkotlin.hit.Hit
import sender.HitSender

/**
 * Sends a hit to the collect server: a GET of the hit's URI (the collect host from the auth
 * response, or the configured default) on the shared request queue. The app's name, version and
 * device kind go in the User-Agent.
 */
class NetworkHitSender(private val environmentDataProvider: EnvironmentDataProvider) : HitSender {

    override fun sendHit(hit: Hit, onError: (Exception) -> Unit) {
        val url = hit.buildUri().toString()
        Log.d("NETWORK_HIT_SENDER", "Send hit $url")
        val request = object : StringRequest(
            Request.Method.GET, url,
            Response.Listener<String> { Log.d("NETWORK_HIT_SENDER", "Hit sent (rank ${hit.rank})") },
            Response.ErrorListener { error -> onError(error) }
        ) {
            // The overridden getHeaders returns a map holding only the User-Agent, built when the
            // request asks for its headers.
            override fun getHeaders(): MutableMap<String, String> = mutableMapOf(
                "User-Agent" to userAgent()
            )
        }
        RequestQueueHolder.add(request)
    }

    /**
     * Each missing value gets its own fallback: appName null, appVersion "2.1" and deviceType
     * "phone" give "app/2.1 (phone)".
     */
    private fun userAgent(): String =
        "${environmentDataProvider.appName ?: "app"}/${environmentDataProvider.appVersion ?: "0"} " +
            "(${environmentDataProvider.deviceType ?: "unknown"})"
}
