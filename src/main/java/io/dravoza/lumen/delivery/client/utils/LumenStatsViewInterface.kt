/*
 * Stats and state listener that can also be asked to reveal its stats display.
 */
package io.dravoza.lumen.delivery.client.utils

import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener

interface LumenStatsViewInterface<T, V> : LumenStreamStatsStateListener<T, V> {

    fun showStats()
}
