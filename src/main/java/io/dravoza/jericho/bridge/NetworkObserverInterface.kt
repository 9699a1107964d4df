/*
 * Contract: read the current network status, or receive changes between start and stop.
 */
package io.dravoza.jericho.bridge

interface NetworkObserverInterface {

    val currentNetworkStatus : NetworkStatus

    fun start(callback: (newNetworkStatus: NetworkStatus) -> Unit)

    fun stop()
}
