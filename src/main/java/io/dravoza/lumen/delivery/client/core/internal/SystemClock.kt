/*
 * Clock backed by System.currentTimeMillis, which is wall time and can jump.
 */
package io.dravoza.lumen.delivery.client.core.internal

/**
 * Wall clock of the device.
 */
object SystemClock : Clock {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
