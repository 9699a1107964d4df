/*
 * Reports the device's network state as string labels or booleans, probes real reachability over
 * HTTP, and classifies player error codes and HTTP status codes. Connection checks take either an
 * API 23+ path, which reads the active network and its capabilities, or an older path, which reads
 * the deprecated active network info. DeviceUtil.hasMarshmallow chooses the path.
 * getConnectionType, isConnected and isWifiConnected all go through these private helpers. The
 * only shared state touched is the process-wide default CookieHandler.
 */
package fr.telrobex.player.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.util.logger.Log
import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpURLConnection
import java.net.URL

@InternalApi
object NetworkUtil {

    private val LOG_TAG = NetworkUtil::class.java.simpleName

    private const val TIMEOUT_CONNECT = 10000

    private const val TIMEOUT_READ = 10000

    private const val RESPONSE_204 = 204

    private const val NETWORK_UNKNOWN = "unknown"

    private const val NETWORK_MOBILE = "mobile"

    private const val NETWORK_WIFI = "wifi"

    private const val NETWORK_NOT_CONNECTED = "not_connected"

    //In some case we have to divide by 100 the HTTP response code to know the type of the error, for example 403 is covered in 4xx
    const val RESPONSE_DIVIDER = 100

    /**
     * Compared against a status code after integer division by RESPONSE_DIVIDER, e.g. 503 / 100 =
     * 5 matches RESPONSE_5XX.
     */
    const val RESPONSE_2XX = 2

    const val RESPONSE_4XX = 4

    const val RESPONSE_5XX = 5

    const val RESPONSE_403 = 403

    /**
     * Returns one of the four private labels, and "not_connected" wins before any transport is
     * inspected.
     */
    @JvmStatic
    fun getConnectionType(context: Context): String {
        val conman = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (DeviceUtil.hasMarshmallow()) getConnectionTypeApi23(conman) else getConnectionTypeBelowApi23(conman)
    }

    private fun getConnectionTypeApi23(connectivityManager: ConnectivityManager): String {
        if (!isConnectedApi23(connectivityManager)) return NETWORK_NOT_CONNECTED
        val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Stays "unknown" when capabilities are null or the transport is neither cellular nor
        // wifi.
        var connectionType = NETWORK_UNKNOWN
        capabilities?.let {
            // Cellular is tested first, so a network that reports both transports is labelled
            // mobile.
            when {
                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> connectionType = NETWORK_MOBILE
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> connectionType = NETWORK_WIFI
            }
        }
        return connectionType
    }

    private fun getConnectionTypeBelowApi23(connectivityManager: ConnectivityManager): String {
        if (!isConnectedBelowApi23(connectivityManager)) return NETWORK_NOT_CONNECTED
        // Reached only after isConnectedBelowApi23 returned true, which needed a non-null
        // activeNetworkInfo at that moment.
        return when (connectivityManager.activeNetworkInfo!!.type) {
            ConnectivityManager.TYPE_MOBILE -> NETWORK_MOBILE
            ConnectivityManager.TYPE_WIFI -> NETWORK_WIFI
            else -> NETWORK_UNKNOWN
        }
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (DeviceUtil.hasMarshmallow()) isConnectedApi23(connectivityManager) else isConnectedBelowApi23(connectivityManager)
    }

    /**
     * Performs blocking network I/O with up to 10 s to connect and 10 s to read, and returns true
     * only for an exact 204; redirects are not followed, so a 3xx answer yields false.
     */
    @JvmStatic
    fun isConnectedNoRedirect(): Boolean {
        var urlConnection: HttpURLConnection? = null
        var connected = false
        try {
            val target = URL("http://clients3.google.com/generate_204")
            urlConnection = target.openConnection() as HttpURLConnection
            urlConnection.instanceFollowRedirects = false
            urlConnection.connectTimeout = TIMEOUT_CONNECT
            urlConnection.readTimeout = TIMEOUT_READ

            // Caches are off so a stored response cannot answer the probe; reading inputStream
            // sends the request and throws IOException on error statuses, which lands in the catch
            // with connected still false.
            urlConnection.useCaches = false
            urlConnection.inputStream

            connected = urlConnection.responseCode == RESPONSE_204

        } catch (exception: IOException) {
            Log.w(LOG_TAG, "Walled garden check - probably not a portal: exception " + exception)
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            urlConnection?.disconnect()
        }
        return connected
    }

    /**
     * Compares against the code of three FtvPlayerError entries; the list is rebuilt on each call.
     */
    @JvmStatic
    fun isHttpDataSourceErrorCode(code: Int): Boolean {
        val codeHttpDataSourceExceptions = listOf(
                FtvPlayerError.HttpDataSourceExceptionOpen,
                FtvPlayerError.HttpDataSourceExceptionRead,
                FtvPlayerError.HttpDataSourceExceptionClose)
        return codeHttpDataSourceExceptions.any { code == it.code }
    }

    @JvmStatic
    fun isNetworkErrorCode(code: Int): Boolean {
        val codeNetworkExceptions = listOf(
                FtvPlayerError.NetworkAccessUnresolvedError,
                FtvPlayerError.NetworkAccessTimeout,
                FtvPlayerError.NetworkAccessRedirectError,
                FtvPlayerError.NetworkAccessUnknownHostError)
        return codeNetworkExceptions.any { code == it.code }
    }

    /**
     * On API 23+, a network that has both cellular and wifi transports is labelled mobile, so this
     * returns false for it.
     */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        return getConnectionType(context) == NETWORK_WIFI
    }

    /**
     * Activate the default cookie handler ACCEPT_ALL to manage cookies.
     */
    fun enabledDefaultCookieManager() {
        // A default handler is installed only when none exists, so an existing handler is kept and
        // calls after the first do nothing.
        if (CookieHandler.getDefault() == null) {
            val cookieManager = CookieManager()
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            CookieHandler.setDefault(cookieManager)
        }
    }

    /**
     * Any non-null active network counts as connected; its capabilities are not checked here.
     */
    private fun isConnectedApi23(connectivityManager: ConnectivityManager): Boolean {
        return connectivityManager.activeNetwork != null
    }

    @Suppress("DEPRECATION")
    private fun isConnectedBelowApi23(connectivityManager: ConnectivityManager): Boolean {
        // Yields false when there is no active network info.
        return connectivityManager?.activeNetworkInfo?.isConnected ?: false
    }

}
