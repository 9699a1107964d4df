/*
 * Player figures for the delivery client. The three readers may return null, while the setter
 * takes a plain Double.
 */
package io.dravoza.lumen.delivery.client.core

/**
 * Playback and buffer figures the delivery client reads from the player, in seconds.
 */
interface LumenMediaInterface {
    fun playbackTime(): Double?

    fun bufferHealth(): Double?

    fun bufferTarget(): Double?

    fun setBufferTarget(d: Double)
}
