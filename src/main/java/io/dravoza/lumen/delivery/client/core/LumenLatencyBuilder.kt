/*
 * Builder step that takes an Int latency value and returns T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenLatencyBuilder<out T> {

    fun latency(latency: Int): T
}
