/*
 * Watches connectivity through ConnectivityManager and reports the kind of transport in use to a
 * callback. start first drops any earlier registration under the same lock, then registers a
 * NetworkCallback for internet-capable cellular, Wi‑Fi or Ethernet networks and keeps it so stop
 * can unregister it. Capability changes map Ethernet or Wi‑Fi to WIFI_ETHERNET, cellular to
 * CELLULAR and anything else to UNKNOWN, while loss or unavailability map to NONE, all passed
 * through the base class's notifyIfChanged.
 */
package io.dravoza.jericho.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.lang.ref.WeakReference

internal class NetworkObserverApi21AndHigher(val context: Context) : NetworkObserver(context) {

    /**
     * Held weakly; once cleared, start returns without registering and unsafeStop leaves
     * networkCallback untouched.
     */
    private val weakConnectivityManager: WeakReference<ConnectivityManager>

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        weakConnectivityManager = WeakReference(connectivityManager)
    }

    @Synchronized
    override fun start(callback: (newNetworkStatus: NetworkStatus) -> Unit) {
        // Without this, a second start would leave the earlier callback registered and both would
        // report changes.
        unsafeStop()
        val connectivityManager = weakConnectivityManager.get() ?: return
        val networkCallback = object : ConnectivityManager.NetworkCallback() {

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                when {
                    // Checked before cellular, so a network carrying both Wi‑Fi and cellular
                    // transports reports WIFI_ETHERNET.
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                        notifyIfChanged(NetworkStatus.WIFI_ETHERNET, callback)
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                        notifyIfChanged(NetworkStatus.CELLULAR, callback)
                    else -> notifyIfChanged(NetworkStatus.UNKNOWN, callback)
                }
            }

            override fun onLost(network: Network) {
                notifyIfChanged(NetworkStatus.NONE, callback)
            }

            override fun onUnavailable() {
                notifyIfChanged(NetworkStatus.NONE, callback)
            }
        }
        // Several transport types in one request match a network having any one of them.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        connectivityManager.registerNetworkCallback(
            request,
            networkCallback
        )
        this.networkCallback = networkCallback
    }

    @Synchronized
    override fun stop() {
        unsafeStop()
    }

    // Callers must hold the instance lock
    private fun unsafeStop() {
        weakConnectivityManager.get()?.run {
            networkCallback?.let { networkCallback ->
                unregisterNetworkCallback(networkCallback)
                // The qualified this is needed because the lambda parameter shadows the field
                // name.
                this@NetworkObserverApi21AndHigher.networkCallback = null
            }
        }
    }
}
