/*
 * Abstracts the millisecond time source, so TimerClock can take a substitute clock.
 */
package io.dravoza.lumen.delivery.client.core.internal

interface Clock {
    fun currentTimeMillis(): Long
}
