/*
 * Collects event parameters into one JSON payload and logs it as a client-behavior event. The
 * payload is nested under the section name, e.g. {"screenshot_annotations": {...}}.
 */
package app.analytics4

import app.analytics.Analytics
import streaming.EventType
import org.json.JSONObject

class EventBuilder(
    private val section: AnalyticsSection
) {
    private val payload = JSONObject()

    fun putParam(key: String, value: Any?): EventBuilder {
        // A null value is stored as JSONObject.NULL, so the key stays in the payload instead of
        // being dropped.
        payload.put(key, value ?: JSONObject.NULL)
        return this
    }

    fun send() {
        val event = JSONObject()
            .put(section.name, payload)
        Analytics.log(EventType.CLIENT_BEHAVIOR, event)
    }
}
