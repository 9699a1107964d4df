/*
 * Holds the outcome of authorising a streaming session: access level, two collect endpoints, a
 * cmsVI value and a server clock offset. An instance comes from one of three routes. The
 * no-argument constructor keeps the defaults. The string constructor parses a server reply and
 * throws BadAuthResponseFromServer when the reply does not fit. The companion's generate builds
 * one locally with a random cmsVI. Both default URIs are read through getters when each instance
 * is built, so each new instance picks up the current base-URL setting.
 */
package fr.evdevio.streamingtagkotlin.auth.response

import analytics.AnalyticsResourceIds
import android.net.Uri
import app.net.AppContext
import auth.AuthLevel
import fr.evdevio.streamingtagkotlin.exception.BadAuthResponseFromServer
import kotlinx.serialization.Serializable
import app.model.ContentSource
import app.serialization.UriSerializer
import kotlin.random.Random
import kotlin.random.nextULong

@Serializable
class AuthResponse {
    var access: AuthLevel = AuthLevel.FULL

    @Serializable(with = UriSerializer::class)
    var collectUri: Uri = DEFAULT_COLLECT_URI
        private set

    @Serializable(with = UriSerializer::class)
    val compactCollectUri: Uri = DEFAULT_COMPACT_URI
    var cmsVI = ""
        private set
    var responseType = ContentSource.PROVIDED
    var serverTimestampOffset = 0L
        private set

    internal constructor()

    // Parses a server response of the form access=...|host=...|cmsVI="<digits>"
    @Throws(BadAuthResponseFromServer::class)
    internal constructor(authString: String, serverTimestampOffset: Long?) : this() {
        // The greedy host group backtracks to the last |cmsVI=", and find also accepts extra text
        // around the match. For example, access=full|host=h|cmsVI="42" gives access FULL, host h
        // and cmsVI 42.
        val regex = Regex("""access=([^|]*)\|host=(.*)\|cmsVI="([0-9]+)"""")
        val match = regex.find(authString)
            ?: throw BadAuthResponseFromServer("Bad format input string")

        try {
            val (accessValue, host, cmsValue) = match.destructured
            // uppercase() ignores the locale; an empty or unknown access value makes valueOf
            // throw, and the catch wraps that error.
            val authLevel = accessValue.uppercase()

            access = AuthLevel.valueOf(authLevel)
            collectUri = Uri.parse(host)
            cmsVI = cmsValue
            // A null offset leaves the default of 0.
            serverTimestampOffset?.let { this.serverTimestampOffset = it }
        } catch (ex: Exception) {
            throw BadAuthResponseFromServer("Auth response is not valid", ex)
        }
    }

    internal companion object {
        // Under the setting kids.api.baseUrl (the stand-in server) when set, else the resources'.
        private fun settingUri(path: String, resource: Int): Uri = Uri.parse(
            api.impl.ApiClientFactory.baseUrlSetting(path) ?: AppContext.getStringResource(resource),
        )
        private val DEFAULT_COLLECT_URI: Uri get() = settingUri("/streaming/collect", AnalyticsResourceIds.COLLECT_URI)
        private val DEFAULT_COMPACT_URI: Uri get() = settingUri("/streaming/compact", AnalyticsResourceIds.COMPACT_URI)

        fun generate(): AuthResponse {
            val response = AuthResponse()
            response.responseType = ContentSource.GENERATED
            response.access = AuthLevel.FULL
            // The upper bound is exclusive, so the value runs from 1 to 638111881101312000 minus
            // one; collectUri and serverTimestampOffset keep their defaults.
            val cmsVI = Random.nextULong(1uL, 638111881101312000uL)
            response.cmsVI = cmsVI.toString()
            return response
        }
    }
}
