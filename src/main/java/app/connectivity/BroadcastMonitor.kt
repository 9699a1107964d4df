/*
 * Watches connectivity through the system connectivity-change broadcast. startMonitoring registers
 * a ConnectivityReceiver that wraps the listener, and unregister detaches it, so each instance
 * keeps at most one receiver.
 */
package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager

class BroadcastMonitor(private val context: Context) : ConnectivityMonitor {
    private var receiver: BroadcastReceiver? = null

    override fun startMonitoring(listener: ConnectivityListener) {
        // Removes the earlier receiver first, so a second startMonitoring call does not leave two
        // registrations reporting to two listeners.
        unregister()
        val connectionReceiver = ConnectivityReceiver(listener)
        receiver = connectionReceiver

        @Suppress("DEPRECATION")
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(connectionReceiver, intentFilter)
    }

    fun unregister() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
