/*
 * Watches the system default network through ConnectivityManager callbacks and keeps at most one
 * registered callback per instance. startMonitoring replaces any earlier callback, and unregister
 * releases it.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager

class NetworkCallbackMonitor(context: Context) : ConnectivityMonitor {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun startMonitoring(listener: ConnectivityListener) {
        // Dropping the old callback first avoids two live registrations reporting to different
        // listeners.
        unregister()
        val networkCallback = NetworkAvailabilityCallback(listener)
        callback = networkCallback
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    fun unregister() {
        callback?.let { connectivityManager.unregisterNetworkCallback(it) }
        callback = null
    }
}
