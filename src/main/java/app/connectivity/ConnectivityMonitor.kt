/*
 * Common contract for starting connectivity watching and reporting changes to a listener.
 */
package app.connectivity

interface ConnectivityMonitor {
    fun startMonitoring(listener: ConnectivityListener)
}
