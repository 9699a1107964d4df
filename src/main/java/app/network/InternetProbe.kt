/*
 * Tests reachability by opening a TCP connection with a one-second timeout through a given socket
 * factory, and treats any IOException as false. Host and port are read again on each access.
 */
package app.network

import android.util.Log
import fr.telrobex.zouzous.R
import app.net.AppContext
import java.io.IOException
import java.net.InetSocketAddress
import javax.net.SocketFactory

object InternetProbe {
    // The collect server's host: the stand-in server's under the setting kids.api.baseUrl when set.
    private val baseUrl get() = api.impl.ApiClientFactory.baseUrlSetting()?.let(java.net.URI::create)
    private val host get() = baseUrl?.host ?: AppContext.getStringResource(R.string.ping_host)
    /**
     * A URL with no explicit port reports -1, so the scheme's default port, such as 443 for https,
     * is used instead.
     */
    private val port get() = baseUrl?.toURL()?.let { if (it.port >= 0) it.port else it.defaultPort } ?: AppContext.getIntegerResource(R.integer.ping_port)

    fun isReachable(socketFactory: SocketFactory): Boolean {
        return try {
            Log.d("NETWORK_HAS_INTERNET", "PINGING $host on port $port.")
            val socket = socketFactory.createSocket() ?: throw IOException("Socket is null.")
            // use closes the socket whether or not connect succeeds.
            socket.use { it.connect(InetSocketAddress(host, port), 1000) }
            Log.d("NETWORK_HAS_INTERNET", "PING success.")
            true
        } catch (e: IOException) {
            Log.e("NETWORK_HAS_INTERNET", "No internet connection. $e")
            false
        }
    }
}
