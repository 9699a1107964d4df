/*
 * Wraps a CdnRecordStatsInternal and exposes its scores, counts and timings as read-only
 * properties.
 */
package io.dravoza.lumen.delivery.client.core

import io.dravoza.jericho.bridge.CdnRecordStatsInternal

class LumenCdnRecordStats(private val intStat: CdnRecordStatsInternal) {

    /**
     * Each property is read once, when this wrapper is built, while toString asks the wrapped
     * object on every call.
     */
    val bandwidth = intStat.bandwidth
    val businessScore = intStat.businessScore
    val downloadedBytes = intStat.downloadedBytes
    val errorCount = intStat.errorCount
    val errorHandicap = intStat.errorHandicap
    val errorHandicapPower = intStat.errorHandicapPower
    val globalScore = intStat.globalScore
    val name = intStat.name
    val probability = intStat.probability
    val qosScore = intStat.qosScore
    val successCount = intStat.successCount
    val timeToFirstByte = intStat.timeToFirstByte

    override fun toString(): String {
        return intStat.toString()
    }
}
