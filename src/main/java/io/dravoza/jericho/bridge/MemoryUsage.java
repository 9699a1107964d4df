/*
 * Immutable public snapshot of two byte counts, available and used by the system, stored as given
 * with no check on how they relate.
 */
package io.dravoza.jericho.bridge;

public final class MemoryUsage {
    final long mBytesAvailable;

    final long mBytesUsedSystem;

    public MemoryUsage(long mBytesAvailable, long mBytesUsedSystem) {
        this.mBytesAvailable = mBytesAvailable;
        this.mBytesUsedSystem = mBytesUsedSystem;
    }

    public long getBytesAvailable() {
        return mBytesAvailable;
    }

    public long getBytesUsedSystem() {
        return mBytesUsedSystem;
    }

    @Override
    public String toString() {
        // For example, new MemoryUsage(1024, 2048) prints
        // MemoryUsage{mBytesAvailable=1024,mBytesUsedSystem=2048}.
        return "MemoryUsage{" +
                "mBytesAvailable=" + mBytesAvailable +
                "," + "mBytesUsedSystem=" + mBytesUsedSystem +
        "}";
    }
}
