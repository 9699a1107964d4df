package app.capture;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixed description of the app, device and SDK, sent as JSON. SDK version, build number and OS
 * type are constants, not constructor arguments.
 */
public final class SdkMetadata {

    public final String appId;
    public final String appName;
    public final String appVersion;
    public final long appBuildVersion;
    public final String sdkVersion;
    public final int sdkBuildVersion;
    public final String osType;
    public final String osVersion;
    public final String deviceModel;
    public final String deviceManufacturer;
    public final int minSdkVersion;
    public final int targetSdkVersion;
    public final int compileSdkVersion;
    public final int bucket;
    public final String startMode;

    /**
     * Instantiates a new sdk metadata.
     *
     * @param appId the app id
     * @param appName the app name
     * @param appVersion the app version
     * @param appBuildVersion the app build version
     * @param osVersion the os version
     * @param deviceModel the device model
     * @param deviceManufacturer the device manufacturer
     * @param minSdkVersion the min sdk version
     * @param targetSdkVersion the target sdk version
     * @param compileSdkVersion the compile sdk version
     * @param bucket the bucket
     * @param startMode the start mode
     */
    public SdkMetadata(
            final String appId,
            final String appName,
            final String appVersion,
            final long appBuildVersion,
            final String osVersion,
            final String deviceModel,
            final String deviceManufacturer,
            final int minSdkVersion,
            final int targetSdkVersion,
            final int compileSdkVersion,
            final int bucket,
            final String startMode) {

        Intrinsics.checkNotNullParameter(appId, "appId");
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter("4.23.0", "sdkVersion");
        Intrinsics.checkNotNullParameter("Android", "deviceOsType");
        Intrinsics.checkNotNullParameter(osVersion, "deviceOsVersion");
        Intrinsics.checkNotNullParameter(deviceModel, "deviceModel");
        Intrinsics.checkNotNullParameter(deviceManufacturer, "deviceManufacturer");
        Intrinsics.checkNotNullParameter(startMode, "startMode");
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appBuildVersion = appBuildVersion;
        this.sdkVersion = "4.23.0";
        this.sdkBuildVersion = 1042100;
        this.osType = "Android";
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.deviceManufacturer = deviceManufacturer;
        this.minSdkVersion = minSdkVersion;
        this.targetSdkVersion = targetSdkVersion;
        this.compileSdkVersion = compileSdkVersion;
        this.bucket = bucket;
        this.startMode = startMode;
    }

    /**
     * Serializes this metadata to a {@link JSONObject}.
     *
     * @return the JSON representation
     * @throws JSONException - The {@link JSONException}
     */
    public final JSONObject toJson() throws JSONException {
        // Each call builds a fresh object, so changing the result never affects this metadata.
        final JSONObject object = new JSONObject();

        // These key names form the JSON every caller of toJson receives. Renaming one changes that
        // output.
        object.put("app_id", appId);
        object.put("app_name", appName);
        object.put("app_version", appVersion);
        // appBuildVersion is a long, so it is written as a JSON number, not a string.
        object.put("app_build_version", appBuildVersion);
        object.put("sdk_version", sdkVersion);
        object.put("sdk_build_version", sdkBuildVersion);
        object.put("os_type", osType);
        object.put("os_version", osVersion);
        object.put("device_model", deviceModel);
        object.put("device_manufacturer", deviceManufacturer);
        // The three "metadata." keys contain a literal dot. They are flat keys, not nested
        // objects.
        object.put("metadata.android_app_min_sdk_version", minSdkVersion);
        object.put(
                "metadata.android_app_target_sdk_version",
                targetSdkVersion);
        object.put(
                "metadata.android_app_compile_sdk_version",
                compileSdkVersion);
        object.put("bucket", bucket);
        object.put("start_mode", startMode);

        return object;
    }

}
