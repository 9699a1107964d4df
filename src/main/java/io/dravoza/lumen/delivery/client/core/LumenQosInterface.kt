/*
 * Four player events forwarded to QoS; a state change carries a LumenVideoPlaybackState.
 */
package io.dravoza.lumen.delivery.client.core

/**
 * Player events the delivery client hands to its QoS engine.
 */
interface LumenQosInterface {
    fun playerError()

    fun playerStateChange(videoPlaybackState: LumenVideoPlaybackState)

    fun playerFrameDrop()

    fun playerTrackSwitch()
}
