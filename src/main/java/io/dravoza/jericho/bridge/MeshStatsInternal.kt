/*
 * Exposes a MeshStats as read-only Kotlin properties whose values are read once at construction.
 * empty() gives a zero state for use before any stats exist. In that state, the counters and cache
 * sizes are 0, the peer and content ids are empty strings, and the six player metrics from latency
 * to bandwidth are null.
 */
package io.dravoza.jericho.bridge

class MeshStatsInternal(stats: MeshStats) {
    companion object {
        fun empty(): MeshStatsInternal {
            // Arguments are positional, so their order must follow the MeshStats constructor. As
            // the inline labels show, that order differs from the properties below: peers
            // connected comes before peers matched, and buffer size comes before buffer target.
            return MeshStatsInternal(
                MeshStats(
                    0, // mCdn
                    0, // mP2p
                    0, // mUpload
                    "", // mPeerId
                    0, // mPeersConnected
                    0, // mPeersMatched
                    0, // mPeersOfferAttempted
                    0, // mPeersOfferReceived
                    0, // mPeersDisconnected
                    "", // mContentId
                    0, // mP2pCacheSize
                    0, // mP2pMaxCacheSize
                    null, // mLatency
                    null, // mBufferSize
                    null, // mBufferTarget
                    null, // mTrackId
                    null, // mTrackBitrate
                    null // mBandwidth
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
    val latency: Long? = stats.mLatency
    val bufferTarget: Long? = stats.mBufferTarget
    val bufferSize: Long? = stats.mBufferSize
    val trackId: Long? = stats.mTrackId
    val trackBitrate: Long? = stats.mTrackBitrate
    val bandwidth: Long? = stats.mBandwidth
}
