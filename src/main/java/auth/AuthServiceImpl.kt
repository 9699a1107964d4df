/*
 * Sends a GET request for a serial to the auth URL through the shared Volley queue and always
 * hands onComplete an AuthResponse. Success and error bodies both go through parseAuthResponse,
 * which falls back to AuthResponse.generate() for blank or rejected bodies. While Volley parses a
 * response, the anonymous StringRequest also measures the gap between the device clock and the
 * server's date header. That offset is kept in a local variable that the listeners read and pass
 * into AuthResponse.
 */
package auth

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import app.analytics2.AnalyticsStrings
import app.net.AppContext
import app.net.RequestQueueHolder
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import fr.evdevio.streamingtagkotlin.exception.BadAuthResponseFromServer
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * authUrl defaults to DEFAULT_AUTH_URL, whose getter is read again each time an instance is built
 * without an argument.
 */
class AuthServiceImpl(private val authUrl : String = DEFAULT_AUTH_URL) : AuthService {

    override fun requestAuth(serial: String, onComplete: (AuthResponse) -> Unit) {
        // Written by parseNetworkResponse and read by the listeners; Volley parses a response
        // before delivering it, so the success listener sees the computed offset.
        var serverTimeOffset = 0L

        // The serial is added as one encoded path segment: with authUrl ".../streaming/auth" and
        // serial "ABC", the request goes to ".../streaming/auth/ABC".
        val urlForRequest = Uri.parse(authUrl)
            .buildUpon()
            .appendPath(serial)
            .build()
        Log.i("AUTH_IMPL", "Send Auth request : $urlForRequest")
        val authRequest = object : StringRequest(
            Request.Method.GET, urlForRequest.toString(),
            Response.Listener<String> {
                Log.i("AUTH_IMPL", "[SUCCESS] Auth called")
                onComplete(parseAuthResponse(it, serverTimeOffset))
            },
            Response.ErrorListener { error ->
                Log.e("AUTH_IMPL", "Error while calling Auth : $error")
                // Error bodies are parsed like success bodies; with no body the result is
                // AuthResponse.generate().
                val response = if (error?.networkResponse?.data != null) {
                    parseAuthResponse(String(error.networkResponse.data, StandardCharsets.UTF_8), serverTimeOffset)
                } else AuthResponse.generate()
                onComplete(response)
            }
        ) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
                // Runs before the success listener; the superclass call then decodes the body into
                // the String that the listener receives.
                serverTimeOffset = computeServerOffset(response)
                return super.parseNetworkResponse(response)
            }
        }
        RequestQueueHolder.add(authRequest)
    }

    private fun parseAuthResponse(it: String?, serverTimeOffset: Long): AuthResponse {
        // Blank bodies and BadAuthResponseFromServer both give AuthResponse.generate(), so onComplete
        // always receives a value.
        return if (it.isNullOrBlank()) AuthResponse.generate()
        else try {
            AuthResponse(it, serverTimeOffset)
        } catch (e: BadAuthResponseFromServer) {
            AuthResponse.generate()
        }
    }

    /**
     * Offset in seconds between the device clock and the server "date" header,
     * or 0 when it is within 30 seconds or cannot be read.
     */
    @SuppressLint("SimpleDateFormat")
    private fun computeServerOffset(response: NetworkResponse): Long {
        var serverOffset: Long = 0
        try {
            if (response.headers != null && response.headers?.get("date") != null) {
                // Locale.ENGLISH lets day and month names parse whatever the device locale is; a
                // missing or unparsable header ends in the empty catch, which leaves 0.
                val dateFormat: DateFormat =
                    SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
                val dateHeader = response.headers?.get("date")
                val serverDate: Date? = dateFormat.parse(dateHeader!!)
                if (serverDate != null) {
                    // Whole seconds, positive when the device clock is ahead: device 1000 s
                    // against server 940 s gives 60, which is kept, while a 20 s gap stays inside
                    // ±30 and leaves 0.
                    val offset = (System.currentTimeMillis() / 1000 - serverDate.time / 1000)
                    if (offset > 30 || offset < -30) {
                        serverOffset = offset
                    }
                }
            }
        } catch (ignore: Exception) {
        }

        return serverOffset
    }

    private companion object {
        /**
         * The auth address: under the setting kids.api.baseUrl (the stand-in server) when set, else
         * the resource's.
         */
        private val DEFAULT_AUTH_URL get() = api.impl.ApiClientFactory.baseUrlSetting("/streaming/auth")
            ?: AppContext.getStringResource(AnalyticsStrings.AUTH_URL_RES)
    }

}
