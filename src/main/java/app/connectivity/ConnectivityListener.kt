/*
 * Single-method callback that gets true when connected and false when not.
 */
package app.connectivity

fun interface ConnectivityListener {
    fun onConnectivityChanged(connected: Boolean)
}
