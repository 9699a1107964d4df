/*
 * Lets the delivery client choose who drives bandwidth estimation and push an estimate, which may
 * be null.
 */
package io.dravoza.lumen.delivery.client.core

/**
 * Bandwidth handling between the player and the delivery client.
 */
interface LumenPlayerInteractorWrapperInterface {

    /**
     * Who estimates the bandwidth: the player itself, or the mesh once it is enabled.
     */
    enum class Driver { PLAYER, MESH }

    fun setBandwidthDriver(driver: Driver)

    fun setEstimatedBandwidth(bps: Long?)
}
