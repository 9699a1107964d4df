/*
 * Reports internet availability and tells registered listeners when connectivity appears. Building
 * the monitor registers a network callback for Wi-Fi, cellular and Ethernet. Each capability
 * change re-runs hasConnectivity and, when that is true, calls onInternetDetected on every
 * listener. The broadcast receiver follows the same path for the legacy connectivity action. Loss
 * of connectivity is never reported.
 */
package app.consent.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

open class NetworkMonitor(context: Context) {

    /**
     * The lazy lookup defers the system service call until first use. The nullable cast makes
     * every caller handle a missing manager.
     */
    private val connectivityManagerLazy = lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Loss and unavailability are ignored, so listeners hear only about gained connectivity.
        override fun onUnavailable() {}
        override fun onLosing(network: Network, maxMsToLive: Int) {}
        override fun onLost(network: Network) {}

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            if (hasConnectivity()) {
                // Iterating over a copy lets a listener remove itself during the callback without
                // a concurrent modification error.
                listeners.toList().forEach { it.onInternetDetected() }
            }
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION && hasConnectivity()) {
                listeners.toList().forEach { it.onInternetDetected() }
            }
        }
    }

    /**
     * Because this is a set, adding the same listener twice keeps one entry, and addListener then
     * returns false.
     */
    protected open val listeners = mutableSetOf<ConnectivityListener>()

    init {
        // If the manager is null, no callback is registered and capability changes never reach
        // listeners.
        getConnectivityManager()?.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build(), networkCallback
        )
    }

    open fun hasConnectivity(): Boolean {
        // On API 23 and later, the check is true only when the active network's capabilities
        // include one of the three transports. A null manager, network or capabilities gives
        // false.
        if (Build.VERSION.SDK_INT >= 23) {
            val connectivityManager = getConnectivityManager() ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false

            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            ) {
                return true
            }
        } else {
            val connectivityManager = getConnectivityManager() ?: return false
            val networkInfo = connectivityManager.activeNetworkInfo

            // On older APIs, a null network info counts as not connected.
            if (networkInfo?.isConnectedOrConnecting ?: false) {
                return true
            }
        }

        return false
    }

    private fun getConnectivityManager(): ConnectivityManager? = connectivityManagerLazy.value

    open fun addListener(listener: ConnectivityListener) = listeners.add(listener)

    open fun removeListener(listener: ConnectivityListener) = listeners.remove(listener)
}
