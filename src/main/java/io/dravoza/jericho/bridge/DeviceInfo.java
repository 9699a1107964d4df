/*
 * Package-private immutable description of the device and the hosting app: architecture, bundle
 * id, OS name and version, model, family, brand and version strings, plus three optional flags.
 * All thirteen values come from the constructor and are only read back through getters and
 * toString; nothing is looked up or checked here.
 */
package io.dravoza.jericho.bridge;

final class DeviceInfo {
    /**
     * Any of the String fields may be null; toString then prints null for it instead of throwing.
     */
    final String mArch;

    final String mBundleId;

    final String mModel;

    final String mOsVersion;

    final String mOsName;

    final String mFamily;

    final String mFullModelName;

    final String mSdkVersion;

    final String mBrand;

    final String mAppHostVersion;

    /**
     * The three flags are boxed Boolean and may each be null; using a null getter result directly
     * in an if condition unboxes it and throws NullPointerException, whereas
     * Boolean.TRUE.equals(...) treats null as false.
     */
    final Boolean mRooted;

    final Boolean mHasBattery;

    final Boolean mIsLowEndDevice;

    /**
     * Ten String parameters in a row, so the compiler cannot catch two swapped arguments; pass
     * them in declaration order.
     */
    public DeviceInfo(String mArch, String mBundleId, String mModel, String mOsVersion, String mOsName, String mFamily, String mFullModelName, String mSdkVersion, String mBrand, String mAppHostVersion, Boolean mRooted, Boolean mHasBattery, Boolean mIsLowEndDevice) {
        this.mArch = mArch;
        this.mBundleId = mBundleId;
        this.mModel = mModel;
        this.mOsVersion = mOsVersion;
        this.mOsName = mOsName;
        this.mFamily = mFamily;
        this.mFullModelName = mFullModelName;
        this.mSdkVersion = mSdkVersion;
        this.mBrand = mBrand;
        this.mAppHostVersion = mAppHostVersion;
        this.mRooted = mRooted;
        this.mHasBattery = mHasBattery;
        this.mIsLowEndDevice = mIsLowEndDevice;
    }

    public String getArch() {
        return mArch;
    }

    public String getBundleId() {
        return mBundleId;
    }

    public String getModel() {
        return mModel;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getOsName() {
        return mOsName;
    }

    public String getFamily() {
        return mFamily;
    }

    public String getFullModelName() {
        return mFullModelName;
    }

    public String getSdkVersion() {
        return mSdkVersion;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getAppHostVersion() {
        return mAppHostVersion;
    }

    public Boolean getRooted() {
        return mRooted;
    }

    public Boolean getHasBattery() {
        return mHasBattery;
    }

    public Boolean getIsLowEndDevice() {
        return mIsLowEndDevice;
    }

    @Override
    public String toString() {
        // Emits name=value pairs separated by commas in field order, with null shown for any unset
        // string or flag.
        return "DeviceInfo{" +
                "mArch=" + mArch +
                "," + "mBundleId=" + mBundleId +
                "," + "mModel=" + mModel +
                "," + "mOsVersion=" + mOsVersion +
                "," + "mOsName=" + mOsName +
                "," + "mFamily=" + mFamily +
                "," + "mFullModelName=" + mFullModelName +
                "," + "mSdkVersion=" + mSdkVersion +
                "," + "mBrand=" + mBrand +
                "," + "mAppHostVersion=" + mAppHostVersion +
                "," + "mRooted=" + mRooted +
                "," + "mHasBattery=" + mHasBattery +
                "," + "mIsLowEndDevice=" + mIsLowEndDevice +
        "}";
    }
}
