/*
 * Exposes a CdnRecordStats as read-only Kotlin properties whose values are read once at
 * construction. toString is delegated to the wrapped object on every call, so it reflects that
 * object's state at the time of the call rather than the copied values.
 */
package io.dravoza.jericho.bridge

class CdnRecordStatsInternal(private val intStat: CdnRecordStats) {
    val bandwidth: Double = intStat.mBandwidth
    val businessScore: Double = intStat.mBusinessScore
    val downloadedBytes: Double = intStat.mDownloadedBytes
    val errorCount: Int = intStat.mErrorCount
    val errorHandicap: Double = intStat.mErrorHandicap
    val errorHandicapPower: Double = intStat.mErrorHandicapPower
    val globalScore: Double = intStat.mGlobalScore
    val name = intStat.mName
    val probability = intStat.mProbability
    val qosScore: Double = intStat.mQosScore
    val successCount: Int = intStat.mSuccessCount
    val timeToFirstByte: Double = intStat.mTimeToFirstByte

    override fun toString() = intStat.toString()
}
