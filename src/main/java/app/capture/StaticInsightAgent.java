/*
 * Session recorder that gathers app and device metadata into one JSON payload. start builds the
 * payload and marks the agent started; further calls do nothing until stop clears the flag. stop
 * keeps the payload, reset empties it, and toJson returns whatever it currently holds. flush does
 * nothing, and getStatus reports 1 while started and 2 otherwise.
 */
package app.capture;

import android.content.Context;

import com.solraren.android.internal.features.config.models.JsonConfig;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONException;
import org.json.JSONObject;

public final class StaticInsightAgent implements SessionRecorder {
    public JSONObject payload;
    public final DeviceInfoProvider deviceInfo;
    public final JsonConfig.RootConfig rootConfig;
    public final Context context;
    public boolean started;

    public final Logger logger = new Logger("StaticInsightAgent");

    public StaticInsightAgent(DeviceInfoProvider deviceInfo, JsonConfig.RootConfig rootConfig, Context context) {
        this.payload = new JSONObject();
        this.deviceInfo = deviceInfo;
        this.rootConfig = rootConfig;
        this.context = context;
    }

    @Override
    public final void start() {
        try {
            if (this.started) {
                return;
            }

            // Clearing first means a failed build leaves an empty object rather than the previous
            // run's metadata.
            this.reset();

            String appID = this.deviceInfo.getAppInfo().appId();
            String appName = this.deviceInfo.getAppInfo().appName();
            String appVersion = this.deviceInfo.getAppInfo().appVersion();
            long appBuildNumber = this.deviceInfo.getAppInfo().buildNumber();
            this.deviceInfo.getAppInfo().getClass();
            this.deviceInfo.getAppInfo().getClass();
            String deviceOsVersion = this.deviceInfo.deviceOs();
            // These null checks throw NullPointerException, which the JSONException handler
            // doesn't catch, so a null OS, model or manufacturer string propagates out of start.
            Intrinsics.checkNotNullExpressionValue(deviceOsVersion, "deviceInfo.deviceOs");

            String deviceModelLabel = this.deviceInfo.deviceModel();
            Intrinsics.checkNotNullExpressionValue(deviceModelLabel, "deviceInfo.deviceModel");
            String deviceManufacturerLabel = this.deviceInfo.deviceManufacturer();
            Intrinsics.checkNotNullExpressionValue(deviceManufacturerLabel, "deviceInfo.deviceManufacturer");

            int minimumSdkVersion = this.deviceInfo.getAppInfo().minSdkVersion();
            int sdkVersion = this.deviceInfo.getAppInfo().targetSdkVersion();
            int compileSdkVersion = this.deviceInfo.getAppInfo().compileSdkVersion();

            // Stays -1 when the root config, its project configurations or the project
            // configuration is null.
            int configurationID = -1;
            JsonConfig.RootConfig config = this.rootConfig;
            if (config != null) {
                JsonConfig.ProjectConfigurations projectConfigurations = config.getProjectConfigurations();
                if (projectConfigurations != null) {
                    JsonConfig.ProjectConfiguration projectConfiguration = projectConfigurations.getProjectConfiguration();
                    if (projectConfiguration != null) {
                        configurationID = projectConfiguration.getId();
                    }
                }
            }

            String startMode = AutostartChecker.isAutostart(this.context) ? "autostart" : "manual";
            this.payload = new SdkMetadata(appID, appName, appVersion, appBuildNumber, deviceOsVersion, deviceModelLabel,
      deviceManufacturerLabel, minimumSdkVersion, sdkVersion,
      compileSdkVersion, configurationID, startMode).toJson();
            // Set only after the payload is built, so a failed start leaves started false and a
            // later start tries again.
            this.started = true;
        } catch (JSONException exception) {
            this.logger.error("Failed to create json object: " + exception.getCause());
        }

    }

    @Override
    public final void stop() {
        this.started = false;
    }

    @Override
    public final void reset() {
        this.payload = new JSONObject();
    }

    @Override
    public final JSONObject toJson() {
        return this.payload;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final int getStatus() {
        // A failed start also reports 2, since started stays false.
        return this.started ? 1 : 2;
    }
}
