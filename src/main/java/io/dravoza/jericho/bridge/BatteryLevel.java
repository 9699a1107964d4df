/*
 * Immutable public snapshot of battery readings, a percentage plus three flags, set once by the
 * constructor and read back through getters or toString.
 */
package io.dravoza.jericho.bridge;

public final class BatteryLevel {
    /**
     * Stored exactly as passed; the constructor applies no range check, so any bound on the
     * percentage is up to the caller.
     */
    final float mPercentage;

    final boolean mIsCharging;

    final boolean mIsLowBattery;

    final boolean mIsPowerSaveMode;

    public BatteryLevel(float mPercentage, boolean mIsCharging, boolean mIsLowBattery, boolean mIsPowerSaveMode) {
        this.mPercentage = mPercentage;
        this.mIsCharging = mIsCharging;
        this.mIsLowBattery = mIsLowBattery;
        this.mIsPowerSaveMode = mIsPowerSaveMode;
    }

    public float getPercentage() {
        return mPercentage;
    }

    public boolean getIsCharging() {
        return mIsCharging;
    }

    public boolean getIsLowBattery() {
        return mIsLowBattery;
    }

    public boolean getIsPowerSaveMode() {
        return mIsPowerSaveMode;
    }

    @Override
    public String toString() {
        // Produces one line, for example
        // BatteryLevel{mPercentage=42.0,mIsCharging=true,mIsLowBattery=false,mIsPowerSaveMode=false}.
        return "BatteryLevel{" +
                "mPercentage=" + mPercentage +
                "," + "mIsCharging=" + mIsCharging +
                "," + "mIsLowBattery=" + mIsLowBattery +
                "," + "mIsPowerSaveMode=" + mIsPowerSaveMode +
        "}";
    }
}
