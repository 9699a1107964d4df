/*
 * A callback contract that receives each new stats value of type T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenStreamStatsListener<T> {
    fun onNewStats(newStats: T)
}
