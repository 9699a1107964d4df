/*
 * Immutable public snapshot of mesh statistics, returned by MaestroMesh.getStats: traffic totals,
 * a peer id and peer counters, a content id, cache size and limit, and six optional figures. All
 * eighteen values are fixed by the constructor, read through matching getters and printed by
 * toString in declaration order. The class does no arithmetic; totals and counters are stored
 * exactly as they arrive.
 */
package io.dravoza.jericho.bridge;

public final class MeshStats {
    /**
     * mCdn, mP2p and mUpload are primitive longs, so unlike the six Long fields further down they
     * can never be null.
     */
    final long mCdn;

    final long mP2p;

    final long mUpload;

    /**
     * Either String may be null; toString then prints null for it.
     */
    final String mPeerId;

    final int mPeersConnected;

    final int mPeersMatched;

    final int mPeersOfferAttempted;

    final int mPeersOfferReceived;

    final int mPeersDisconnected;

    final String mContentId;

    /**
     * Two independent longs; nothing here keeps mP2pCacheSize at or below mP2pMaxCacheSize.
     */
    final long mP2pCacheSize;

    final long mP2pMaxCacheSize;

    /**
     * From here to the end the fields are boxed Long and may be null; unboxing a null getter
     * result, as in long l = stats.getLatency(), throws NullPointerException.
     */
    final Long mLatency;

    final Long mBufferSize;

    final Long mBufferTarget;

    final Long mTrackId;

    final Long mTrackBitrate;

    final Long mBandwidth;

    /**
     * Eighteen positional parameters, including five adjacent ints and six adjacent Longs, so
     * swapped arguments still compile; keep call sites in declaration order.
     */
    public MeshStats(long mCdn, long mP2p, long mUpload, String mPeerId, int mPeersConnected, int mPeersMatched, int mPeersOfferAttempted, int mPeersOfferReceived, int mPeersDisconnected, String mContentId, long mP2pCacheSize, long mP2pMaxCacheSize, Long mLatency, Long mBufferSize, Long mBufferTarget, Long mTrackId, Long mTrackBitrate, Long mBandwidth) {
        this.mCdn = mCdn;
        this.mP2p = mP2p;
        this.mUpload = mUpload;
        this.mPeerId = mPeerId;
        this.mPeersConnected = mPeersConnected;
        this.mPeersMatched = mPeersMatched;
        this.mPeersOfferAttempted = mPeersOfferAttempted;
        this.mPeersOfferReceived = mPeersOfferReceived;
        this.mPeersDisconnected = mPeersDisconnected;
        this.mContentId = mContentId;
        this.mP2pCacheSize = mP2pCacheSize;
        this.mP2pMaxCacheSize = mP2pMaxCacheSize;
        this.mLatency = mLatency;
        this.mBufferSize = mBufferSize;
        this.mBufferTarget = mBufferTarget;
        this.mTrackId = mTrackId;
        this.mTrackBitrate = mTrackBitrate;
        this.mBandwidth = mBandwidth;
    }

    public long getCdn() {
        return mCdn;
    }

    public long getP2p() {
        return mP2p;
    }

    public long getUpload() {
        return mUpload;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public int getPeersConnected() {
        return mPeersConnected;
    }

    public int getPeersMatched() {
        return mPeersMatched;
    }

    public int getPeersOfferAttempted() {
        return mPeersOfferAttempted;
    }

    public int getPeersOfferReceived() {
        return mPeersOfferReceived;
    }

    public int getPeersDisconnected() {
        return mPeersDisconnected;
    }

    public String getContentId() {
        return mContentId;
    }

    public long getP2pCacheSize() {
        return mP2pCacheSize;
    }

    public long getP2pMaxCacheSize() {
        return mP2pMaxCacheSize;
    }

    public Long getLatency() {
        return mLatency;
    }

    public Long getBufferSize() {
        return mBufferSize;
    }

    public Long getBufferTarget() {
        return mBufferTarget;
    }

    public Long getTrackId() {
        return mTrackId;
    }

    public Long getTrackBitrate() {
        return mTrackBitrate;
    }

    public Long getBandwidth() {
        return mBandwidth;
    }

    @Override
    public String toString() {
        // Builds one line of name=value pairs in field order, with null shown for any unset String
        // or Long.
        return "MeshStats{" +
                "mCdn=" + mCdn +
                "," + "mP2p=" + mP2p +
                "," + "mUpload=" + mUpload +
                "," + "mPeerId=" + mPeerId +
                "," + "mPeersConnected=" + mPeersConnected +
                "," + "mPeersMatched=" + mPeersMatched +
                "," + "mPeersOfferAttempted=" + mPeersOfferAttempted +
                "," + "mPeersOfferReceived=" + mPeersOfferReceived +
                "," + "mPeersDisconnected=" + mPeersDisconnected +
                "," + "mContentId=" + mContentId +
                "," + "mP2pCacheSize=" + mP2pCacheSize +
                "," + "mP2pMaxCacheSize=" + mP2pMaxCacheSize +
                "," + "mLatency=" + mLatency +
                "," + "mBufferSize=" + mBufferSize +
                "," + "mBufferTarget=" + mBufferTarget +
                "," + "mTrackId=" + mTrackId +
                "," + "mTrackBitrate=" + mTrackBitrate +
                "," + "mBandwidth=" + mBandwidth +
        "}";
    }
}
