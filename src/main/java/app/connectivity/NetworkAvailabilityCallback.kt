/*
 * Forwards default-network events to the listener: true on onAvailable and false on onLost. Other
 * callback events are not overridden, so they report nothing.
 */
package app.connectivity

import android.net.ConnectivityManager
import android.net.Network

class NetworkAvailabilityCallback(private val listener: ConnectivityListener) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        listener.onConnectivityChanged(true)
    }

    override fun onLost(network: Network) {
        listener.onConnectivityChanged(false)
    }
}
