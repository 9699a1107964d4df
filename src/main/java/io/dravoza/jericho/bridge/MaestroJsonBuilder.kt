/*
 * Builds a JSON configuration string. registerSilcConfig stores the four SILC settings as an
 * object under the silc key and returns the builder for chaining; a second call replaces the
 * earlier entry. build returns null when nothing was registered.
 */
package io.dravoza.jericho.bridge

import org.json.JSONException
import org.json.JSONObject

internal class MaestroJsonBuilder {
    private val config: JSONObject = JSONObject()

    @Throws(JSONException::class)
    fun registerSilcConfig(conf: SilcConfig): MaestroJsonBuilder {
        config.put("silc", JSONObject().apply {
            put("activate", conf.activate)
            put("url", conf.url)
            put("sessionId", conf.sessionId)
            put("token", conf.token)
        })
        return this
    }

    fun build(): String? {
        return if (config.length() > 0) config.toString() else null
    }
}
