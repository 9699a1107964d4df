/*
 * Tracks the device's network as a NetworkStatus and lets subclasses report only real changes. The
 * status is read once from ConnectivityManager at construction. After that, subclasses call
 * notifyIfChanged with each new status, which stores it and invokes the callback only when it
 * differs, so repeated identical events are dropped. currentNetworkType picks a path by SDK level.
 * From Lollipop on, it scans the capabilities of all networks. Below that, it reads the active
 * network's legacy type, which fromConnectivityManagerType maps to a status.
 */
package io.dravoza.jericho.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

internal abstract class NetworkObserver(context: Context) : NetworkObserverInterface {

    private var _currentNetworkStatus: NetworkStatus = (
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    ).currentNetworkType()

    override val currentNetworkStatus: NetworkStatus
        get() = _currentNetworkStatus

    protected fun notifyIfChanged(newNetworkStatus: NetworkStatus, callback: (NetworkStatus) -> Unit) {
        if (newNetworkStatus != _currentNetworkStatus) {
            // The field is updated before the callback runs, so a callback that reads
            // currentNetworkStatus already sees the new value.
            _currentNetworkStatus = newNetworkStatus
            callback(newNetworkStatus)
        }
    }
}

@Suppress("DEPRECATION") // activeNetworkInfo and NetworkInfo are deprecated
private fun ConnectivityManager.currentNetworkTypeApi20AndBelow(): NetworkStatus {
    // With no active network, or one that is not connected, the result is NONE.
    activeNetworkInfo?.run {
        if (isConnected) {
            return fromConnectivityManagerType(type)
        }
    }
    return NetworkStatus.NONE
}

private fun ConnectivityManager.currentNetworkTypeApi21AndHigher(): NetworkStatus {
    // The first connected network with a known transport decides the status
    allNetworks.forEach { network ->
        getNetworkInfo(network)?.let { networkInfo ->
            if (networkInfo.isConnected) {
                // A connected network with no capabilities ends the whole scan with NONE, even if
                // a later network would have matched.
                val networkCapabilities = getNetworkCapabilities(network) ?: return NetworkStatus.NONE
                // Ethernet and Wi-Fi both give WIFI_ETHERNET. A connected network with none of the
                // three transports is skipped, and the scan goes on to the next network.
                when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return NetworkStatus.WIFI_ETHERNET
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return NetworkStatus.WIFI_ETHERNET
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return NetworkStatus.CELLULAR
                }
            }
        }
    }
    // Reached when no connected network has a listed transport, including when there are no
    // networks at all; in that case this path gives UNKNOWN while the legacy path gives NONE.
    return NetworkStatus.UNKNOWN
}

/**
 * Guesses current active network type by using [ConnectivityManager].
 */
fun ConnectivityManager.currentNetworkType(): NetworkStatus =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        currentNetworkTypeApi21AndHigher()
    } else {
        currentNetworkTypeApi20AndBelow()
    }

/**
 * Maps [ConnectivityManager] types to a [NetworkStatus]
 */
fun fromConnectivityManagerType(type: Int): NetworkStatus {
    // WiMAX counts as WIFI_ETHERNET, and every mobile variant counts as CELLULAR. Bluetooth and
    // any unlisted value, such as the -1 used for a missing extra, give UNKNOWN.
    return when (type) {
        ConnectivityManager.TYPE_WIFI -> NetworkStatus.WIFI_ETHERNET
        ConnectivityManager.TYPE_MOBILE -> NetworkStatus.CELLULAR

        ConnectivityManager.TYPE_ETHERNET -> NetworkStatus.WIFI_ETHERNET

        ConnectivityManager.TYPE_WIMAX -> NetworkStatus.WIFI_ETHERNET

        ConnectivityManager.TYPE_BLUETOOTH -> NetworkStatus.UNKNOWN

        ConnectivityManager.TYPE_MOBILE_DUN -> NetworkStatus.CELLULAR

        ConnectivityManager.TYPE_MOBILE_HIPRI -> NetworkStatus.CELLULAR
        ConnectivityManager.TYPE_MOBILE_MMS -> NetworkStatus.CELLULAR
        ConnectivityManager.TYPE_MOBILE_SUPL -> NetworkStatus.CELLULAR

        else -> NetworkStatus.UNKNOWN
    }
}
