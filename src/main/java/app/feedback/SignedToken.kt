/*
 * Reads a token and its signature from the JSON keys "id" and "sig", given an object or its text.
 */
package app.feedback

import org.json.JSONException
import org.json.JSONObject

class SignedToken(json: JSONObject) {
    /**
     * getString throws JSONException when the key is absent, so construction fails.
     */
    val token: String = json.getString("id")
    val signature: String = json.getString("sig")

    @Throws(JSONException::class)
    constructor(data: String) : this(JSONObject(data))

    companion object
}
