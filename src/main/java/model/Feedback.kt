/*
 * Queue entry with a JSON round trip: serialize and deserialize use the same two keys.
 */
package model

import org.json.JSONObject

/**
 * One filled-in form waiting to be sent: the form it answers and the payload to post.
 * It is kept in the feedback queue as the text of [serialize].
 */
data class Feedback(val formId: String, val payload: String) {
    fun serialize(): String = JSONObject().put("formId", formId).put("payload", payload).toString()

    companion object {
        // Throws JSONException when the text is not JSON or a key is missing. formId "f1" with
        // payload "p" round-trips unchanged.
        fun deserialize(text: String): Feedback {
            val json = JSONObject(text)
            return Feedback(json.getString("formId"), json.getString("payload"))
        }
    }
}
