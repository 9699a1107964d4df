package io.dravoza.jericho.bridge

internal class MeshStatsInternal(stats: MeshStats) {
    companion object {
        /**
         * Placeholder before real stats exist: counters are zero, ids are empty strings, and the
         * optional values are null. Null means unknown, not zero.
         */
        fun empty(): MeshStatsInternal {
            return MeshStatsInternal(
                MeshStats(
                    mCdn = 0,
                    mP2p = 0,
                    mUpload = 0,
                    mPeerId = "",
                    mPeersMatched = 0,
                    mPeersOfferAttempted = 0,
                    mPeersOfferReceived = 0,
                    mPeersConnected = 0,
                    mPeersDisconnected = 0,
                    mContentId = "",
                    mP2pCacheSize = 0,
                    mP2pMaxCacheSize = 0,
                    mLatency = null,
                    mBufferTarget = null,
                    mBufferSize = null,
                    mTrackId = null,
                    mTrackBitrate = null,
                    mBandwidth = null
                )
            )
        }
    }

    val cdn: Long = stats.mCdn
    val p2p: Long = stats.mP2p
    val upload: Long = stats.mUpload
    val peerId: String = stats.mPeerId
    val peersMatched: Int = stats.mPeersMatched
    val peersOfferAttempted: Int = stats.mPeersOfferAttempted
    val peersOfferReceived: Int = stats.mPeersOfferReceived
    val peersConnected: Int = stats.mPeersConnected
    val peersDisconnected: Int = stats.mPeersDisconnected
    val contentId: String = stats.mContentId
    val p2pCacheSize: Long = stats.mP2pCacheSize
    val p2pMaxCacheSize: Long = stats.mP2pMaxCacheSize
    /**
     * These six values are nullable. A null means the value was not reported, so it is kept apart
     * from a real 0.
     */
    val latency: Long? = stats.mLatency
    val bufferTarget: Long? = stats.mBufferTarget
    val bufferSize: Long? = stats.mBufferSize
    val trackId: Long? = stats.mTrackId
    val trackBitrate: Long? = stats.mTrackBitrate
    val bandwidth: Long? = stats.mBandwidth
}
