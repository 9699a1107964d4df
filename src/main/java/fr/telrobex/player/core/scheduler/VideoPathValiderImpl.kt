/*
 * Checks that a video's media url can be reached by sending one HTTP GET, and turns any failure
 * into an FtvPlayerException whose error type depends on the cause. A malformed url, a timeout or
 * an unknown host is mapped and thrown at once. Any other exception is only recorded, so the
 * status code can still decide the error afterwards. A 403 is split by its X-ErrorType header into
 * a geo or a token error, other 4xx and 5xx codes have their own errors, and the rest goes to a
 * redirect check or an unknown error. The method returns normally only for a 2xx code with no
 * recorded exception.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.util.NetworkUtil
import fr.telrobex.player.util.UserAgentUtils
import fr.telrobex.player.util.logger.Log
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

/**
 * Validates the access of the video.
 */
class VideoPathValiderImpl(
    private val context: Context
) : VideoPathValider {

    companion object {
        private val LOG_TAG = VideoPathValiderImpl::class.java.simpleName

        private const val RESPONSE_TIMEOUT_SEC = 15
        /**
         * 15 * 1000 = 15000 ms, used as the connect timeout.
         */
        private const val RESPONSE_TIMEOUT_MS = RESPONSE_TIMEOUT_SEC * 1000
        private const val VALID_VIDEO_PATH_FAILED_MSG = "ValidVideoPath failed."
        private const val RESPONSE_CODE_MSG = "ResponseCode "
        /**
         * This header is read only for a 403, and its value is matched against the geo and token
         * constants below.
         */
        private const val RESPONSE_HEADER_403_TYPE_ERROR_NAME = "X-ErrorType"
        private const val RESPONSE_HEADER_403_TYPE_ERROR_VALUE_GEO = "geo"
        private const val RESPONSE_HEADER_403_TYPE_ERROR_VALUE_TOKEN = "token"
    }

    @Throws(FtvPlayerException::class)
    override fun valid(ftvVideo: FtvVideo, countryCode: String) {
        // Holds an exception caught by the generic branch, so the status-code checks below still
        // run and can attach it.
        var exception: Exception? = null
        // Stays 0 when no response was received, and 0 / 100 = 0 fails the 2xx test below.
        var responseCode = 0
        val videoPathStr = ftvVideo.media?.url
        var xErrorTypeValue: String? = null
        Log.v(LOG_TAG, "ValidVideoPath : $videoPathStr")
        try {
            val url = URL(videoPathStr)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = RESPONSE_TIMEOUT_MS
            connection.setRequestProperty("User-Agent", UserAgentUtils.getUserAgent(context))
            connection.connect()
            responseCode = connection.responseCode
            Log.v(LOG_TAG, "Http response code: $responseCode")
            // The header is read before the input stream, because reading the body of an error
            // response throws and would skip this line.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
                xErrorTypeValue = connection.getHeaderField(RESPONSE_HEADER_403_TYPE_ERROR_NAME)
            }
            val inputStream = connection.inputStream
            inputStream.close()
            connection.disconnect()
        } catch (e: MalformedURLException) {
            exception = e
            Log.v(LOG_TAG, VALID_VIDEO_PATH_FAILED_MSG, exception)
            throw FtvPlayerException(
                FtvPlayerError.VideoPathMalformedError, null, exception
            )
        } catch (e: SocketTimeoutException) {
            exception = e
            Log.v(LOG_TAG, VALID_VIDEO_PATH_FAILED_MSG, exception)
            throw FtvPlayerException(FtvPlayerError.VideoAccessTimeoutError, null, exception)
        } catch (e: UnknownHostException) {
            exception = e
            Log.v(LOG_TAG, VALID_VIDEO_PATH_FAILED_MSG, exception)
            // NetworkUtil.isConnected chooses between the unresolved error and the unknown-host
            // error, and both carry ftvVideo.value and the url, or "" when the url is null.
            if (!NetworkUtil.isConnected(context)) {
                throw FtvPlayerException(
                    FtvPlayerError.NetworkAccessUnresolvedError, null, exception, ftvVideo.value, videoPathStr ?: ""
                )
            } else {
                throw FtvPlayerException(
                    FtvPlayerError.NetworkAccessUnknownHostError, null, exception, ftvVideo.value, videoPathStr ?: ""
                )
            }
        } catch (e: Exception) {
            // Not rethrown: for example, an exception from reading the body of a 4xx or 5xx
            // response ends here, and the responseCode already read decides the error.
            exception = e
            Log.v(LOG_TAG, VALID_VIDEO_PATH_FAILED_MSG, exception)
        }
        // Integer division groups codes by class: 204 / 100 = 2 passes, while 302 / 100 = 3 and 0
        // fail. A 2xx code with a recorded exception still enters this block.
        if (exception != null || responseCode / 100 != 2) {
            Log.v(
                LOG_TAG,
                ("ValidVideoPath failed, found a non 2xx response code: $responseCode")
            )

            // equals is called on the constant, so a null header never matches, while "GEO"
            // matches because case is ignored. The geo error receives countryCode as its argument.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN && RESPONSE_HEADER_403_TYPE_ERROR_VALUE_GEO.equals(xErrorTypeValue, ignoreCase = true)) {
                throw FtvPlayerException(
                    FtvPlayerError.VideoSecurityGeoError, arrayOf(countryCode), RESPONSE_CODE_MSG + responseCode + " - XErrorType : " + xErrorTypeValue
                )
            } else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN && RESPONSE_HEADER_403_TYPE_ERROR_VALUE_TOKEN.equals(xErrorTypeValue, ignoreCase = true)) {
                throw FtvPlayerException(
                    FtvPlayerError.VideoSecurityTokenError, null, RESPONSE_CODE_MSG + responseCode + " - XErrorType : " + xErrorTypeValue
                )
            } else if (responseCode / 100 == 4) {
                // Any other 4xx, including a 403 whose header is missing or has another value.
                throw FtvPlayerException(
                    FtvPlayerError.VideoAccessPath4xxError, null, RESPONSE_CODE_MSG + responseCode
                )
            } else if (responseCode / 100 == 5) {
                throw FtvPlayerException(
                    FtvPlayerError.VideoAccessPath5xxError, null, RESPONSE_CODE_MSG + responseCode
                )
            } else if (!NetworkUtil.isConnectedNoRedirect()) {
                // Reached for codes outside 2xx, 4xx and 5xx, such as 302, or 0 when no response
                // was read.
                throw FtvPlayerException(
                    FtvPlayerError.NetworkAccessRedirectError,
                    null,
                    RESPONSE_CODE_MSG + responseCode,
                    ftvVideo.value
                )
            } else {
                // The last fallback, carrying the recorded exception, which is null when only the
                // status code failed, for example a 301 that passed the redirect check.
                throw FtvPlayerException(
                    FtvPlayerError.VideoUnknowError, null, exception, "Error when testing video path access.", RESPONSE_CODE_MSG + responseCode
                )
            }
        }
    }

}
