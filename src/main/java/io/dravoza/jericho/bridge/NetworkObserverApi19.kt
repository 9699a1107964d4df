/*
 * Watches connectivity with a broadcast receiver for the legacy connectivity-change action and
 * passes each status change to the caller's callback through notifyIfChanged. start and stop are
 * synchronized on the instance and share unsafeStop, so at most one receiver is registered at a
 * time. A new start replaces both the previous receiver and its callback.
 */
package io.dravoza.jericho.bridge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

internal class NetworkObserverApi19(
    val context: Context
) : NetworkObserver(
    context
) {

    private var broadcastReceiver: BroadcastReceiver? = null

    // Stops any running receiver, then registers a new one that reports network changes to the callback.
    @Synchronized
    override fun start(callback: (NetworkStatus) -> Unit) {
        unsafeStop()
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // A null intent is ignored. The no-connectivity flag maps to NONE. Otherwise the
                // network type extra goes through fromConnectivityManagerType; a missing extra
                // defaults to -1 and so becomes UNKNOWN.
                if (intent != null) {
                    if (
                        intent.getBooleanExtra(
                            ConnectivityManager.EXTRA_NO_CONNECTIVITY, false
                        )
                    ) {
                        notifyIfChanged(NetworkStatus.NONE, callback)
                    } else {
                        notifyIfChanged(
                            fromConnectivityManagerType(
                                intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1)
                            ),
                            callback
                        )
                    }
                }
            }
        }.also {
            context.registerReceiver(it, intentFilter)
        }
    }

    @Synchronized
    override fun stop() {
        unsafeStop()
    }

    /**
     * Not synchronized itself, so it relies on start or stop holding the lock. Clearing the field
     * after unregistering makes a second stop do nothing.
     */
    private fun unsafeStop() {
        broadcastReceiver?.let {
            context.unregisterReceiver(it)
        }
        broadcastReceiver = null
    }

    /**
     * A new filter is built each time this is read; it holds only CONNECTIVITY_ACTION.
     */
    private val intentFilter: IntentFilter
        get() = IntentFilter().apply {
            this.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
}
