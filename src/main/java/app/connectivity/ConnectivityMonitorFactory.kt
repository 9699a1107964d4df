/*
 * Chooses the monitor by platform level: the network-callback monitor from API 24 (N) upward, and
 * the broadcast monitor below that.
 */
package app.connectivity

import android.content.Context
import android.os.Build

class ConnectivityMonitorFactory(private val context: Context) {
    fun createMonitor(): ConnectivityMonitor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        NetworkCallbackMonitor(context)
    } else {
        BroadcastMonitor(context)
    }
}
