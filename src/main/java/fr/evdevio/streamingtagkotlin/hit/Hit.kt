/*
 * Builds the collect URI for one streaming hit. A Hit joins user info, environment info, a
 * streaming event and the auth response. buildUri writes this hit's values into the session map
 * and merges it with customer values and environment info. The merge walks a fixed key order, and
 * the result is appended as query parameters sorted by name. Each call writes into sessionInfos
 * and customerValues again and draws a new cache breaker. creationTS must be set before the call
 * for a computed timestamp to be sent.
 */
package fr.evdevio.streamingtagkotlin.hit

import android.net.Uri
import app.serialization.AbstractMapSerializer
import app.serialization.UriSerializer
import app.userinfo.UserInfoProvider
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import java.util.AbstractMap
import java.util.EnumMap
import kotlin.random.Random
import kotlinx.serialization.Serializable
import streaming.ConsentType
import streaming.TransmissionType
import params.ParamKey

@Serializable
@Suppress("UNUSED")
class Hit private constructor(
    private var previousPosition: Int,
    internal val streamingEvent: StreamingEvent,
    @Serializable(with = UriSerializer::class)
    private val collectUri: Uri,
    internal var serial: String,
    private val streamName: String,
    private val streamLength: Int,
    @Serializable(with = AbstractMapSerializer::class)
    private val customerValues: AbstractMap<ParamKey, String>,
    private val multiLevels: List<String>,
    @Serializable(with = AbstractMapSerializer::class)
    private val environmentInfos: AbstractMap<ParamKey, String>,
    @Serializable(with = AbstractMapSerializer::class)
    private val sessionInfos: AbstractMap<ParamKey, String>,
    private val consentType: ConsentType,
    var rank: Int,
    internal var authResponse: AuthResponse,
    private val transmissionType: TransmissionType = TransmissionType.STANDARD
) {

    var disconnectedId: Int? = null

    var creationTS: Long? = null

    /**
     * Session infos start as an empty EnumMap and are filled only by buildUri.
     */
    internal constructor(
        userInfoProvider: UserInfoProvider,
        environmentInfos: AbstractMap<ParamKey, String>,
        streamingEvent: StreamingEvent,
        collectUri: Uri,
        rank: Int,
        previousPosition: Int,
        authResponse: AuthResponse,
        transmissionType: TransmissionType

    ) : this(
        previousPosition,
        streamingEvent,
        collectUri,
        userInfoProvider.serial,
        userInfoProvider.streamName,
        userInfoProvider.version,
        userInfoProvider.extras,
        userInfoProvider.tags,
        environmentInfos,
        EnumMap(ParamKey::class.java),
        userInfoProvider.consentType,
        rank,
        authResponse,
        transmissionType
    )

    /**
     * Builds the hit URI: the collect URI followed by the serial, with the query
     * parameters sorted by name.
     */
    fun buildUri(): Uri {
        // Shifts the local creation time by the server offset, e.g. creationTS 1000 with offset
        // 200 gives 800. It is null while creationTS is unset.
        val timestamp = creationTS?.let { creationTimestamp ->
            creationTimestamp - this.authResponse.serverTimestampOffset
        }
        // nextInt excludes its upper bound, so the value ranges from 1 to 999999999.
        sessionInfos[ParamKey.CACHE_BREAKER] = Random.nextInt(1, 1000000000).toString()
        sessionInfos[ParamKey.POSITION] = streamingEvent.position.toString()
        // The offset is written only when present; otherwise any offset stored by an earlier call
        // stays in the map.
        if (streamingEvent.offset != null) {
            sessionInfos[ParamKey.OFFSET] = streamingEvent.offset.toString()
        }
        sessionInfos[ParamKey.PREVIOUS_POSITION] = previousPosition.toString()
        sessionInfos[ParamKey.DURATION] = streamLength.toString()
        sessionInfos[ParamKey.EVENT_STATE] = streamingEvent.eventState.value.toString()
        sessionInfos[ParamKey.EVENT_TYPE] = streamingEvent.eventType.value
        sessionInfos[ParamKey.SESSION_ID] = authResponse.cmsVI
        sessionInfos[ParamKey.RANK] = rank.toString()
        sessionInfos[ParamKey.STREAM_NAME] = streamName
        sessionInfos[ParamKey.CONSENT_TYPE] = consentType.value

        val uriBuilder = Uri.Builder()
            .scheme(collectUri.scheme)
            .encodedAuthority(collectUri.authority)
            .encodedPath(collectUri.encodedPath)
            .appendPath(serial)

        // Writing into customerValues makes this value outrank environment and session entries for
        // the same key.
        if (transmissionType != TransmissionType.STANDARD) {
            customerValues[ParamKey.TRANSMISSION_TYPE] = transmissionType.value
        }

        // Despite the name, this HashMap has no order; sorting happens when the parameters are
        // appended.
        val sortedMap = HashMap<String, String?>()
        sortedKeys.forEach { key ->
            // Customer values take precedence over environment infos, then session infos
            val value = customerValues[key] ?: environmentInfos[key] ?: sessionInfos[key]
            val isValueEmpty = value.isNullOrBlank()

            // Blank values are dropped, and DEVICE_ID and USER_ID are sent only with OPT_IN
            // consent.
            if (!isValueEmpty && (key != ParamKey.DEVICE_ID && key != ParamKey.USER_ID ||
                        consentType == ConsentType.OPT_IN)
            ) sortedMap[key.value] = value

            // A positive computed timestamp replaces any value the maps gave for TIMESTAMP.
            if (key == ParamKey.TIMESTAMP && timestamp != null && timestamp > 0) {
                sortedMap[key.value] = timestamp.toString()
            }
            // PLAYER_NAME is always sent as "1", whatever the maps hold.
            if (key == ParamKey.PLAYER_NAME) {
                sortedMap[key.value] = "1"
            }
        }

        // Each non-blank level becomes its own key with a 1-based suffix, so index 0 gives the
        // MULTI_LEVELS value followed by "1".
        multiLevels.forEachIndexed { index, value ->
            if (value.isNotBlank()) {
                sortedMap[ParamKey.MULTI_LEVELS.value + (index + 1)] = value
            }
        }

        // Keys compare as strings, so a level suffix of 10 sorts before 2.
        sortedMap.entries.sortedWith(EntryKeyComparator()).forEach { (key, value) ->
            uriBuilder.appendQueryParameter(key, value)
        }

        return uriBuilder.build()
    }

    /**
     * Casts each element to a map entry with a String key, which holds for the entries of
     * sortedMap.
     */
    private class EntryKeyComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues(
            (a as Map.Entry<*, *>).key as String,
            (b as Map.Entry<*, *>).key as String
        )
    }

    internal companion object {
        /**
         * ParamKey constants ordered by their string value, computed once for all hits.
         */
        private val sortedKeys: List<ParamKey> = ParamKey.values().sortedWith { a, b ->
            compareValues(a.value, b.value)
        }
    }
}
