/*
 * Wraps HttpURLConnection. doGetCall and doPostCall both funnel into execute, which sets timeouts
 * and headers and writes a body only for POST. It then reads the whole response and routes it by
 * status code. Codes 200–399 go to notifySuccess. Other codes, plus every connection, I/O or
 * unexpected failure, go to notifyError, with the response text when one was read and null
 * otherwise. JSON listeners receive parsed objects. A parse failure falls back to an empty
 * JSONObject on success and to null on error.
 */
package app.consent.ui

import io.didomi.sdk.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import org.json.JSONObject

/**
 * Runs one blocking HTTP call per request and reports the outcome to a UrlActionListener or
 * JsonListener. Listeners of any other type are never called.
 */
open class JsonHttpClient(
    private val userAgentRepository: UserAgent
) {

    private fun execute(
        method: String,
        url: String,
        body: ByteArray?,
        rawListener: PurposeNavigator,
        timeoutMs: Int = TIMEOUT_MS,
        ifModifiedSince: Long = 0L,
    ) {
        try {
            val connection = URL(url).openConnection()
            // A URL whose scheme does not give an HTTP connection is reported as an error with
            // null text before anything is sent.
            if (connection !is HttpURLConnection) {
                Log.e("Invalid connection type : $connection")
                notifyError(rawListener, null)
                return
            }

            connection.connectTimeout = timeoutMs
            connection.readTimeout = timeoutMs
            connection.requestMethod = method
            connection.setRequestProperty(
                "User-agent",
                userAgentRepository.userAgent
            )
            connection.setRequestProperty("Content-Type", "application/json")
            // The default of 0 leaves the header out. Only a positive value is formatted through
            // DateTimeUtils.formatHttpDate.
            if (ifModifiedSince > 0) {
                connection.setRequestProperty(
                    "If-Modified-Since",
                    DateTimeUtils.formatHttpDate(ifModifiedSince)
                )
            }

            // A body is written only when the method is POST. A non-null body on any other method
            // is ignored.
            body?.takeIf { method == "POST" }?.let { writeBody(connection, it) }

            val reader = openResponseReader(connection)
            if (reader == null) {
                notifyError(rawListener, null)
                return
            }

            // The full response is read into memory, and use closes the reader even if reading
            // throws.
            val responseText = reader.use { it.readText() }
            // Example: a 304 reply counts as success. A blank body then reaches a JSON listener as
            // an empty JSONObject.
            if (connection.responseCode < 400 && connection.responseCode >= 200) {
                notifySuccess(rawListener, responseText)
            } else {
                notifyError(rawListener, responseText)
            }
        } catch (e: MalformedURLException) {
            Log.e("URL is malformed", e)
            notifyError(rawListener, null)
        } catch (e: IOException) {
            Log.e("Error opening HTTP connection", e)
            notifyError(rawListener, null)
        } catch (e: Exception) {
            Log.e("Error sending the HTTP request", e)
            notifyError(rawListener, null)
        }
    }

    private fun writeBody(connection: URLConnection, body: ByteArray) {
        // doOutput must be set before getOutputStream, which otherwise throws for an
        // HttpURLConnection.
        connection.doOutput = true
        connection.getOutputStream().apply {
            write(body)
            flush()
            close()
        }
    }

    private fun openResponseReader(
        connection: HttpURLConnection,
    ): BufferedReader? = try {
        val code = connection.responseCode
        // The same 200–399 range as the status check in execute decides the stream. Failed
        // requests are read from errorStream so that their body can still be passed on.
        val stream = if (code in 200..399) connection.inputStream else connection.errorStream
        BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
    } catch (e: IOException) {
        Log.e("Error opening HTTP connection", e)
        null
    }

    private fun notifyError(rawListener: PurposeNavigator, responseText: String?) {
        when (rawListener) {
            is UrlActionListener -> rawListener.openLink(responseText ?: "Unknown error")
            is JsonListener -> deliverJsonError(rawListener, responseText)
            else -> Unit
        }
    }

    /**
     * A blank or unparsable error body reaches the listener as null, so the listener cannot tell
     * those two cases apart.
     */
    private fun deliverJsonError(listener: JsonListener, responseText: String?) {
        try {
            listener.onPayloadReceived(
                if (responseText.isNullOrBlank()) null else JSONObject(responseText)
            )
        } catch (e: Exception) {
            Log.e("Cannot parse JSON error response", e)
            listener.onPayloadReceived(null)
        }
    }

    private fun notifySuccess(rawListener: PurposeNavigator, responseText: String?) {
        when (rawListener) {
            is UrlActionListener -> rawListener.openUrl(responseText.orEmpty())
            is JsonListener -> deliverJsonSuccess(rawListener, responseText)
            else -> Unit
        }
    }

    /**
     * An unparsable success body is logged and replaced by an empty JSONObject, the same value a
     * blank body produces.
     */
    private fun deliverJsonSuccess(listener: JsonListener, responseText: String?) {
        try {
            listener.onPayloadUpdated(
                if (responseText.isNullOrBlank()) JSONObject() else JSONObject(responseText)
            )
        } catch (e: Exception) {
            Log.e("Cannot parse JSON response", e)
            listener.onPayloadUpdated(JSONObject())
        }
    }

    open fun doGetCall(
        urlString: String,
        listener: PurposeNavigator,
        timeoutInMilliseconds: Int = TIMEOUT_MS,
        ifModifiedSince: Long = 0L,
    ) {
        execute("GET", urlString, null, listener, timeoutInMilliseconds, ifModifiedSince)
    }

    /**
     * The content is encoded as UTF-8, and POST never sends If-Modified-Since.
     */
    open fun doPostCall(
        urlString: String,
        content: String,
        listener: PurposeNavigator,
        timeoutInMilliseconds: Int = TIMEOUT_MS
    ) {
        execute(
            "POST", urlString,
            content.toByteArray(Charsets.UTF_8),
            listener,
            timeoutInMilliseconds,
        )
    }

    companion object {
        /**
         * 30 000 ms, applied separately to connecting and to reading, so one call can wait through
         * both limits.
         */
        private const val TIMEOUT_MS = 30 * 1000
    }
}
