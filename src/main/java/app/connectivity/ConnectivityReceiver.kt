/*
 * Turns each connectivity broadcast into one listener call, which reports connected unless the
 * intent sets the no-connectivity flag.
 */
package app.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class ConnectivityReceiver(private val listener: ConnectivityListener) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as false, so a broadcast without it is reported as connected.
        val noConnection = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        listener.onConnectivityChanged(!noConnection)
    }
}
