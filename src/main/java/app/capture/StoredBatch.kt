/*
 * Serialises a batch to a compact JSON object under the keys uid, sn and events. parseFrom reads
 * the same keys back, so the two must change together.
 */
package app.capture

import org.json.JSONArray
import org.json.JSONObject

/**
 * One batch of serialised events as BatchWriterReader stores it: the user id, the session number
 * and the events' JSON, written as one UTF-8 JSON document.
 */
class StoredBatch(val userId: String, val sessionNumber: Int, val events: List<JSONObject>) {

    fun toByteArray(): ByteArray = JSONObject()
        .put("uid", userId)
        .put("sn", sessionNumber)
        .put("events", JSONArray(events))
        .toString()
        .toByteArray(Charsets.UTF_8)

    companion object {
        @JvmStatic
        fun parseFrom(bytes: ByteArray): StoredBatch {
            // getJSONArray, getString and getInt throw JSONException when a key is missing or has
            // the wrong type, so one damaged field fails the whole parse.
            val json = JSONObject(String(bytes, Charsets.UTF_8))
            val array = json.getJSONArray("events")
            return StoredBatch(
                json.getString("uid"),
                json.getInt("sn"),
                List(array.length()) { array.getJSONObject(it) },
            )
        }
    }
}
