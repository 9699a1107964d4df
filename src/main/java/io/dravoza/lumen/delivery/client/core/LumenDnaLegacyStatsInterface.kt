/*
 * Results arrive through an InformationCallback rather than a return value.
 */
package io.dravoza.lumen.delivery.client.core

/**
 * Legacy stats call: the state and counters are handed to a callback.
 */
interface LumenDnaLegacyStatsInterface {
    fun fetchStats(informationCallback: InformationCallback)
}
