/*
 * Immutable public snapshot of CPU figures: consumed and idle amounts, the interval they cover, a
 * core count and a used percentage, all stored as given.
 */
package io.dravoza.jericho.bridge;

public final class CpuUsage {
    final double mConsumed;

    final double mIdle;

    final double mIntervalTimeInSeconds;

    /**
     * Declared as short, so an int core count must be cast before it is passed to the constructor.
     */
    final short mCoreCount;

    /**
     * Passed in by the caller, not derived here from mConsumed, mIdle or the interval.
     */
    final double mUsedPercentage;

    public CpuUsage(double mConsumed, double mIdle, double mIntervalTimeInSeconds, short mCoreCount, double mUsedPercentage) {
        this.mConsumed = mConsumed;
        this.mIdle = mIdle;
        this.mIntervalTimeInSeconds = mIntervalTimeInSeconds;
        this.mCoreCount = mCoreCount;
        this.mUsedPercentage = mUsedPercentage;
    }

    public double getConsumed() {
        return mConsumed;
    }

    public double getIdle() {
        return mIdle;
    }

    public double getIntervalTimeInSeconds() {
        return mIntervalTimeInSeconds;
    }

    public short getCoreCount() {
        return mCoreCount;
    }

    public double getUsedPercentage() {
        return mUsedPercentage;
    }

    @Override
    public String toString() {
        return "CpuUsage{" +
                "mConsumed=" + mConsumed +
                "," + "mIdle=" + mIdle +
                "," + "mIntervalTimeInSeconds=" + mIntervalTimeInSeconds +
                "," + "mCoreCount=" + mCoreCount +
                "," + "mUsedPercentage=" + mUsedPercentage +
        "}";
    }
}
