/*
 * Single callback receiving the client State, the CDN, P2P and upload byte counts, and the number
 * of connected peers.
 */
package io.dravoza.lumen.delivery.client.core

/**
 * Receives the client state and its byte and peer counters from [LumenDnaLegacyStatsInterface.fetchStats].
 */
interface InformationCallback {
    fun onInformation(state: State, cdnBytes: Long, p2pBytes: Long, uploadBytes: Long, peersConnected: Int)
}
