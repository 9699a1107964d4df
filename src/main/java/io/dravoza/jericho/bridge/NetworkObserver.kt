package io.dravoza.jericho.bridge

import android.content.Context
import android.net.ConnectivityManager

internal abstract class NetworkObserver(context: Context) : NetworkObserverInterface {

    /**
     * Read once at construction, so currentNetworkStatus is valid before start() is called.
     */
    private var _currentNetworkStatus: NetworkStatus = currentNetworkType(
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    )

    override val currentNetworkStatus: NetworkStatus
        get() = _currentNetworkStatus

    /**
     * The callback runs only on a real change. Repeated reports of the same status are dropped.
     */
    protected fun notifyIfChanged(newNetworkStatus: NetworkStatus, callback: (NetworkStatus) -> Unit) {
        if (newNetworkStatus != _currentNetworkStatus) {
            _currentNetworkStatus = newNetworkStatus
            callback(newNetworkStatus)
        }
    }
}
