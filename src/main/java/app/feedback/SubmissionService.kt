/*
 * Sends one feedback JSON payload per call by HTTP POST and reports success as a Boolean. Every
 * failure, whether a malformed URL, a network error or a timeout, is caught by runCatching and
 * turned into false, so callers never see an exception.
 */
package app.feedback

import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts feedback payloads to the feedback endpoint (a setting: `feedback_endpoint`, the `feedback`
 * route of `kids.api.baseUrl`, or [FeedbackGraph.endpoint]). A payload counts as sent only when the server answers 2xx.
 */
class SubmissionService(private val endpoint: String) {
    /**
     * Returns true only for a 2xx status. For example, 204 gives true, while 404 or a thrown
     * IOException gives false.
     */
    fun submit(payload: String): Boolean = runCatching {
        val connection = URL(endpoint).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // The body is written and its stream closed before responseCode is read. Reading
            // responseCode is what waits for the server's reply.
            connection.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
            connection.responseCode in 200..299
        } finally {
            // Runs even when writing throws, so each call's connection is released.
            connection.disconnect()
        }
    }.getOrDefault(false)

    private companion object {
        // Applies separately to connecting and to each read, so one call can wait longer than 10
        // seconds in total.
        const val TIMEOUT_MS = 10_000
    }
}
