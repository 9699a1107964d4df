/*
 * Fetches a video's catalogue entry, broadcast segments and highlights from the gateway web
 * service and turns responses and failures into player models or errors. retrieve hands the work
 * to callGetInfosOeuvre, which asks getInfoOeuvreFromWebServices for an InfoOeuvre and then writes
 * the resulting Media back onto the FtvVideo. On that path, processStatusCode must run before the
 * body is parsed, so that 4xx and 5xx replies become FtvPlayerException instead of failing in
 * Gson. The broadcast-time and highlight calls report problems through EpgRequestState or a
 * fallback HighlightList rather than by throwing. Both compute a clock offset from the server's
 * Date header.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException

import fr.telrobex.player.config.FtvDiffusionMode
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.Media
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.NetworkUtil
import fr.telrobex.player.util.TextUtils
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.VersionUtil
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.ErrorResponse
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.HighlightList
import fr.telrobex.player.webservice.service.gateway.GatewayWebService

import okhttp3.ResponseBody

import retrofit2.Response

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Date
import java.util.Locale.FRENCH

import kotlin.math.abs
import kotlin.text.Charsets.UTF_8

/**
 * Uses only the countryCode argument passed to each call, not the countryCode property, when
 * building requests.
 */
@InternalApi
class ContentRetrieverImpl(
    private val context: Context,
    private val gatewayWebService: GatewayWebService,
    override var countryCode: String = ""
) : ContentRetriever {

    companion object {
        private val LOG_TAG = ContentRetrieverImpl::class.java.simpleName

        private const val HEADER_KEY_DATE = "Date"

        /**
         * A 504 on the broadcast-time call is reported to EpgRequestState as onError(true); any
         * other failing code gives onError(false).
         */
        private const val ERROR_EPG_NOT_FETCHED = 504
        private const val ONE_HUNDRED = 100
        private const val FOUR_HUNDREDS = 400
        private const val FOUR_HUNDREDS_RANGE = 4
        private const val FIVE_HUNDREDS_RANGE = 5
    }

    /**
     * Fills ftvVideo.media and ftvVideo.infoOeuvre in place, or throws an FtvPlayerException
     * chosen by callGetInfosOeuvre.
     */
    @Throws(FtvPlayerException::class)
    override suspend fun retrieve(
        ftvVideo: FtvVideo,
        countryCode: String
    ) {
        Log.v(LOG_TAG, "RetrieveContentAndData : $ftvVideo")
        callGetInfosOeuvre(ftvVideo, countryCode)
    }

    /**
     * Returns null on every failure and reports the outcome through epgRequestState: onSuccess
     * after a built list, onError(flag) for a non-2xx reply, or onError() for any exception.
     */
    override suspend fun retrieveBroadcastTimes(
        ftvVideo: FtvVideo,
        epgRequestState: EpgRequestState
    ): TimeshiftSegmentList? {
        try {
            val encodedUrl = URLEncoder.encode(ftvVideo.value, UTF_8.name())
            val connectionType = NetworkUtil.getConnectionType(context)
            val os = DeviceUtil.getOS(context)
            val osVersion = DeviceUtil.getOSVersion()
            val deviceModel = DeviceUtil.getDeviceModel()
            val deviceType = DeviceUtil.getDeviceType(context)
            val formFactor = "6.24.1"
            val deviceClassSize = DeviceUtil.getDeviceWindowClass(context).averageSizeFoK7
            val packageName = context.packageName
            val diffusionMode = ftvVideo.diffusionMode?.name?.lowercase(FRENCH)
            val offline = ftvVideo.type == FtvVideo.Type.DOWNLOAD

            val response = gatewayWebService.getBroadcastTime(
                encodedUrl, connectionType, formFactor, os, osVersion, deviceModel,
                deviceType, deviceClassSize, packageName, diffusionMode, offline
            )

            // Only a 2xx reply builds a list; other codes fall through to onError and the final
            // null.
            if (response.isSuccessful) {
                val responseTimeString = response.headers()[HEADER_KEY_DATE]
                return TimeshiftSegmentList().apply {
                    // A null body gives an empty segment list, and segments whose broadcastTimes
                    // is null are left out of the flattened list.
                    segments = response.body()?.toList() ?: emptyList()
                    flatBroadcastTimes = segments
                        .filter { it.broadcastTimes != null }
                        .map { it.broadcastTimes!! }
                        .flatten() as ArrayList<BroadcastTime>
                    timeDelay = extractTimeDelay(responseTimeString)
                }.apply {
                    // onSuccess runs only after the list is fully built, so an exception while
                    // building it reaches the catch and reports onError() instead.
                    epgRequestState.onSuccess()
                }
            }

            // For example, a 504 gives onError(true), while a 404 gives onError(false).
            epgRequestState.onError(response.code() == ERROR_EPG_NOT_FETCHED)

        } catch (_: Exception) {
            epgRequestState.onError()
        }

        return null
    }

    override suspend fun retrieveHighlights(ftvVideo: FtvVideo): HighlightList {
        return try {
            val encodedUrl = URLEncoder.encode(ftvVideo.value, UTF_8.name())
            val response = gatewayWebService.getHighlights(encodedUrl)
            val lastRequestTime = System.currentTimeMillis()
            val timeDelay = extractTimeDelay(response.headers()[HEADER_KEY_DATE])
            // Highlights without a timestamp sort as 0, so they come before all dated ones.
            val highlights = response.body()?.sortedBy { it.highlightedAt?.time ?: 0 }

            // 200 or 204 replaces the highlights with the fetched ones, and a missing body becomes
            // an empty list. Any other code keeps the highlights already stored on ftvVideo.media,
            // but still refreshes the delay and request time.
            when (response.code()) {
                200, 204 -> HighlightList(
                    highlights = highlights ?: emptyList(),
                    timeDelay = timeDelay,
                    lastRequestTime = lastRequestTime
                )

                else -> HighlightList(
                    highlights = ftvVideo.media?.highlightList?.highlights,
                    timeDelay = timeDelay,
                    lastRequestTime = lastRequestTime
                )
            }
        } catch (e: Exception) {
            // A failed request gives null highlights and no clock offset, but still records when
            // the attempt was made.
            HighlightList(
                highlights = null,
                timeDelay = 0L,
                lastRequestTime = System.currentTimeMillis()
            )
        }
    }

    /**
     * Maps each failure of the info request to a player error. JsonSyntaxException is caught
     * before its parent JsonParseException so it can be told apart. An FtvPlayerException from
     * processStatusCode or extract is rethrown as is, so that the generic Exception branch does
     * not wrap it as GatewayUnknowError.
     */
    @Throws(FtvPlayerException::class)
    private suspend fun callGetInfosOeuvre(
        ftvVideo: FtvVideo,
        countryCode: String
    ) {
        try {
            Log.v(LOG_TAG, "Call GetInfoOeuvre services : " + ftvVideo.value)
            val infoOeuvre =
                getInfoOeuvreFromWebServices(context, ftvVideo, countryCode)
            fillFtvVideoWithWebserviceInfoOeuvre(ftvVideo, infoOeuvre)
        } catch (e: SocketTimeoutException) {
            throw FtvPlayerException(ftvPlayerError = FtvPlayerError.GatewayTimeoutError, cause = e)
        } catch (e: UnknownHostException) {
            // With no connection the host lookup failure is reported as unresolved access; with a
            // connection it is an unknown host.
            if (!NetworkUtil.isConnected(context)) {
                throw FtvPlayerException(
                    ftvPlayerError = FtvPlayerError.NetworkAccessUnresolvedError,
                    cause = e
                )
            } else {
                throw FtvPlayerException(
                    ftvPlayerError = FtvPlayerError.NetworkAccessUnknownHostError,
                    cause = e
                )
            }
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is reported as a redirect error when isConnectedNoRedirect is false,
            // and as a parse error otherwise.
            if (!NetworkUtil.isConnectedNoRedirect()) {
                throw FtvPlayerException(
                    ftvPlayerError = FtvPlayerError.NetworkAccessRedirectError,
                    cause = e
                )
            } else {
                throw FtvPlayerException(
                    ftvPlayerError = FtvPlayerError.GatewayParseError,
                    cause = e
                )
            }
        } catch (e: JsonParseException) {
            throw FtvPlayerException(ftvPlayerError = FtvPlayerError.GatewayParseError, cause = e)
        } catch (e: FtvPlayerException) {
            throw e
        } catch (e: Exception) {
            throw FtvPlayerException(ftvPlayerError = FtvPlayerError.GatewayUnknowError, cause = e)
        }
    }

    /**
     * Sends the request to the caller's gioUrl with the URL-encoded video id appended. The caller
     * only takes this path when gioUrl is not empty. The connection type comes from the class's
     * context; the other device values come from the context parameter.
     */
    @Throws(IOException::class)
    private suspend fun doSynchronousCustomGetInfosOeuvreRequest(
        context: Context,
        gioUrl: String?,
        videoId: String,
        encryptedGeolocInfo: String?,
        diffusionMode: FtvDiffusionMode?,
        isOfflineRequest: Boolean
    ): Response<ResponseBody> = gatewayWebService.getCustomInfosOeuvre(
        gioUrl + URLEncoder.encode(videoId, UTF_8.name()),
        connectionType = NetworkUtil.getConnectionType(this.context),
        formFactor = "6.24.1",
        appVersion = VersionUtil.getApplicationVersionName(context),
        encGeoLocInfo = encryptedGeolocInfo,
        os = DeviceUtil.getOS(context),
        osVersion = DeviceUtil.getOSVersion(),
        deviceModel = DeviceUtil.getDeviceModel(),
        deviceType = DeviceUtil.getDeviceType(context),
        deviceClassSize = DeviceUtil.getDeviceWindowClass(context).averageSizeFoK7,
        packageName = context.packageName,
        deliveryMode = diffusionMode?.name?.lowercase(FRENCH),
        is4kDevice = DeviceUtil.is4kDisplay(context),
        offline = isOfflineRequest
    )

    /**
     * Builds the same device and app parameters as the custom request, but lets the gateway
     * service choose the endpoint from the encoded video id.
     */
    @Throws(IOException::class)
    private suspend fun doSynchronousGatewayGetInfosOeuvreRequest(
        context: Context,
        videoId: String,
        encryptedGeolocInfo: String?,
        diffusionMode: FtvDiffusionMode?,
        isOfflineRequest: Boolean
    ): Response<ResponseBody> = gatewayWebService.getInfosOeuvre(
        videoId = URLEncoder.encode(videoId, UTF_8.name()),
        connectionType = NetworkUtil.getConnectionType(this.context),
        formFactor = "6.24.1",
        appVersion = VersionUtil.getApplicationVersionName(context),
        encGeoLocInfo = encryptedGeolocInfo,
        os = DeviceUtil.getOS(context),
        osVersion = DeviceUtil.getOSVersion(),
        deviceModel = DeviceUtil.getDeviceModel(),
        deviceType = DeviceUtil.getDeviceType(context),
        deviceClassSize = DeviceUtil.getDeviceWindowClass(context).averageSizeFoK7,
        packageName = context.packageName,
        deliveryMode = diffusionMode?.name?.lowercase(FRENCH),
        is4kDevice = DeviceUtil.is4kDisplay(context),
        offline = isOfflineRequest
    )

    /**
     * Requires both the InfoOeuvre and its video to be present; otherwise throws
     * GatewayUnknowError.
     */
    @Throws(FtvPlayerException::class)
    private fun extract(infoOeuvre: InfoOeuvre?): Media {
        val vid = infoOeuvre?.video
        if (infoOeuvre == null || vid == null) {
            throw FtvPlayerException(ftvPlayerError = FtvPlayerError.GatewayUnknowError)
        }

        return Media()
            .also {
                it.contentId = infoOeuvre.id
                it.url = vid.url
                it.duration = infoOeuvre.realDuration
                it.live = vid.isLive
                it.workflow = vid.workflow
            }
    }

    /**
     * Returns the device clock minus the server's Date header, in whole seconds, with the division
     * truncating toward zero. Offsets of 15 seconds or less count as 0. For example, a header 40 s
     * behind the device gives 40, and 10 s gives 0. The result is negative when the device is
     * behind the server, and it is 0 when the header is missing or cannot be parsed.
     */
    private fun extractTimeDelay(requestTimeString: String?): Long {
        val currentTime = Date()
        val requestTime = requestTimeString?.let { TimeUtil.getServerFormattedDate(it) }

        return if (requestTime == null) {
            0
        } else {
            val timeDelay = (currentTime.time - requestTime.time) / 1000
            if (abs(timeDelay) > 15) timeDelay else 0
        }
    }

    @Throws(FtvPlayerException::class)
    private fun fillFtvVideoWithWebserviceInfoOeuvre(
        ftvVideo: FtvVideo,
        infoOeuvre: InfoOeuvre?
    ) {
        // The contentId taken from the response is overwritten with the requested id held in
        // ftvVideo.value.
        val media = extract(infoOeuvre)
        media.contentId = ftvVideo.value
        ftvVideo.media = media
        ftvVideo.infoOeuvre = infoOeuvre
    }

    /**
     * A null body throws NullPointerException. A decoder from newDecoder reports malformed UTF-8
     * as an IOException rather than replacing it, and callGetInfosOeuvre maps that to
     * GatewayUnknowError.
     */
    @Throws(NullPointerException::class)
    private fun getInfoOeuvreFromResponse(response: Response<ResponseBody>): InfoOeuvre {
        val reader = BufferedReader(InputStreamReader(response.body()!!.byteStream(), UTF_8.newDecoder()))
        return Gson().fromJson(reader, InfoOeuvre::class.java)
    }

    @Throws(Exception::class)
    private suspend fun getInfoOeuvreFromWebServices(
        mContext: Context,
        ftvVideo: FtvVideo,
        countryCode: String,
    ): InfoOeuvre {
        val videoId: String = ftvVideo.value
        val gioUrl: String? = ftvVideo.gioUrl
        // A non-empty gioUrl selects the custom endpoint; a null or empty one uses the gateway's
        // own. Both are flagged offline when the video is a download.
        val webserviceResponse = if (!TextUtils.isEmpty(gioUrl)) {
            doSynchronousCustomGetInfosOeuvreRequest(
                mContext, gioUrl, videoId, countryCode, ftvVideo.diffusionMode, ftvVideo.type == FtvVideo.Type.DOWNLOAD
            )
        } else {
            doSynchronousGatewayGetInfosOeuvreRequest(
                mContext, videoId, countryCode, ftvVideo.diffusionMode, ftvVideo.type == FtvVideo.Type.DOWNLOAD
            )
        }

        // Must run first: it throws on 4xx and 5xx, so only other status codes reach the body
        // parsing below.
        processStatusCode(webserviceResponse, ftvVideo)
        return getInfoOeuvreFromResponse(webserviceResponse)
    }

    @Throws(FtvPlayerException::class)
    private fun processStatusCode(
        response: Response<*>,
        ftvVideo: FtvVideo
    ) {
        val statusCode = response.code()
        // Integer division groups codes by hundreds, so 403 gives 4 and 503 gives 5. 2xx and 3xx
        // codes match no branch and return normally.
        when (statusCode / ONE_HUNDRED) {
            FOUR_HUNDREDS_RANGE -> {
                var errorResponse: ErrorResponse? = null
                // A missing or unparsable error body is only logged, which leaves errorResponse
                // null and falls through to the generic 4xx handling.
                try {
                    errorResponse = Gson()
                        .fromJson(
                            response.errorBody()!!.string(), ErrorResponse::class.java
                        )
                } catch (e: Exception) {
                    Log.w(
                        LOG_TAG, "Error when parsing error 4xx response: ", e
                    )
                }

                // A server message is required before the server's error is used; a body without
                // one is treated like a missing body.
                if (errorResponse != null && !TextUtils.isEmpty(errorResponse.message)) {
                    // Picks the player error whose code equals the server's code, and uses
                    // GatewayCustomError when none match.
                    val playerError = FtvPlayerError.values()
                        .find { it.code == errorResponse.code } ?: FtvPlayerError.GatewayCustomError

                    // A server-supplied id replaces the video's value before the throw, so callers
                    // holding the FtvVideo see the new id.
                    errorResponse.id?.let { ftvVideo.value = it }

                    // The server's code, message and flags go on this exception alone; the shared
                    // error entry keeps its own for later errors.
                    throw FtvPlayerException(
                        ftvPlayerError = playerError,
                        serverCode = errorResponse.code,
                        serverMessage = errorResponse.message,
                        retry = errorResponse.canRetry,
                        showCode = errorResponse.showCode,
                        extraDetails = *arrayOf("Status code: $statusCode", errorResponse.message ?: "")
                    )
                } else if (statusCode == FOUR_HUNDREDS) {
                    // A plain 400 with no usable server message gets its own error; every other
                    // 4xx, such as 403, gets GatewayReturn4xxError.
                    throw FtvPlayerException(
                        ftvPlayerError = FtvPlayerError.GatewayReturn400Error,
                        extraDetails = *arrayOf("Status code: $statusCode")
                    )
                } else {
                    throw FtvPlayerException(
                        ftvPlayerError = FtvPlayerError.GatewayReturn4xxError,
                        extraDetails = *arrayOf("Status code: $statusCode")
                    )
                }
            }
            FIVE_HUNDREDS_RANGE -> {
                throw FtvPlayerException(
                    ftvPlayerError = FtvPlayerError.GatewayReturn5xxError,
                    extraDetails = *arrayOf("Status code: $statusCode")
                )
            }
        }
    }
}
