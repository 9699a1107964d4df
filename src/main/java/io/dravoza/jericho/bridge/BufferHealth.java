/*
 * Package-private immutable pair of a long timestamp and a double value, both fixed at
 * construction and only read afterwards.
 */
package io.dravoza.jericho.bridge;

final class BufferHealth {
    final long mTimestampMs;

    final double mValueS;

    public BufferHealth(long mTimestampMs, double mValueS) {
        this.mTimestampMs = mTimestampMs;
        this.mValueS = mValueS;
    }

    public long getTimestampMs() {
        return mTimestampMs;
    }

    public double getValueS() {
        return mValueS;
    }

    @Override
    public String toString() {
        // For example, new BufferHealth(1000, 2.5) prints
        // BufferHealth{mTimestampMs=1000,mValueS=2.5}.
        return "BufferHealth{" +
                "mTimestampMs=" + mTimestampMs +
                "," + "mValueS=" + mValueS +
        "}";
    }
}
