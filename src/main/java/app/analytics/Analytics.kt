/*
 * Wraps a measurement event with its type and posts it as JSON to the events address read from
 * resources, through the shared Volley request queue. Sending is fire-and-forget: a success
 * response is ignored and a failure is only logged.
 */
package app.analytics

import android.util.Log
import app.net.AppContext
import app.net.RequestQueueHolder
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import fr.telrobex.zouzous.R
import org.json.JSONObject
import streaming.EventType

/**
 * Sends events of the measurement SDK that are not stream hits (client behaviour) to the
 * collect server's events address (a setting: the string resource streaming_events_uri).
 */
object Analytics {

    /** POSTs {"type": <type>, "event": <event>} on the shared request queue; failures are logged. */
    fun log(type: EventType, event: JSONObject) {
        // The event object is nested as given, not merged, so its keys stay under "event".
        val body = JSONObject()
            .put("type", type.value)
            .put("event", event)
        RequestQueueHolder.add(
            JsonObjectRequest(
                Request.Method.POST,
                AppContext.getStringResource(R.string.streaming_events_uri),
                body,
                Response.Listener<JSONObject> { },
                Response.ErrorListener { Log.w("ANALYTICS", "Event not sent: $it") }
            )
        )
    }
}
