/*
 * Provides an abstract base that a player integration extends. Its four player event callbacks
 * forward to a QosInterfaceBaseBridge that each instance owns. The query methods return null and
 * the setters do nothing unless a subclass overrides them.
 */
package io.dravoza.lumen.delivery.client.core

import io.dravoza.jericho.bridge.QosInterfaceBaseBridge

/**
 * - N.B
 *      All overridable functions have a default implementation.
 */
abstract class LumenPlayerInteractorBase : LumenQosInterface,
    LumenMediaInterface,
    LumenPlayerInteractorWrapperInterface {

    // Kotlin bridge impl receiving the player events
    internal val qosEngineBridge = QosInterfaceBaseBridge()

    /**
     * A subclass overriding an event method without calling super stops that event from reaching
     * the bridge.
     */
    override fun playerError() {
        qosEngineBridge.playerError()
    }

    override fun playerStateChange(videoPlaybackState: LumenVideoPlaybackState) {
        qosEngineBridge.playerStateChange(videoPlaybackState)
    }

    override fun playerFrameDrop() {
        qosEngineBridge.playerFrameDrop()
    }

    override fun playerTrackSwitch() {
        qosEngineBridge.playerTrackSwitch()
    }

    /**
     * Returns null unless overridden.
     */
    override fun playbackTime(): Double? {
        return null
    }

    @Throws(InterruptedException::class)
    override fun bufferHealth(): Double? {
        return null
    }

    @Throws(InterruptedException::class)
    override fun bufferTarget(): Double? {
        return null
    }

    @Throws(InterruptedException::class)
    override fun setBufferTarget(d: Double) {
    }

    override fun setBandwidthDriver(driver: LumenPlayerInteractorWrapperInterface.Driver) {
    }

    override fun setEstimatedBandwidth(bps: Long?) {
    }

}
