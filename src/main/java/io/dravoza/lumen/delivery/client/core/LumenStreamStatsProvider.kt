/*
 * A pull-style contract that returns a stats value; out T lets subtype providers stand in.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenStreamStatsProvider<out T> {
    fun fetchStats(): T
}
