/*
 * Finds a named feature flag in a project configuration and decides whether it is on for this SDK
 * build. The first flag whose name matches is used. A missing flag gives null rather than false,
 * so a caller can tell an absent flag from a disabled one. A found flag is true only when it is
 * enabled and its minimum version is at or below the fixed SDK version compared here.
 */
package app.capture;

import com.solraren.android.internal.features.config.models.JsonConfig;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

public final class FeatureFlagCheck extends Lambda implements Function2 {
    public final ServiceLocator serviceLocator;

    public FeatureFlagCheck(ServiceLocator serviceLocator) {
        super(2);
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean result;
        JsonConfig.ProjectConfiguration projectConfiguration = (JsonConfig.ProjectConfiguration) obj;
        String name = (String) obj2;
        Intrinsics.checkNotNullParameter(projectConfiguration, "<this>");
        Intrinsics.checkNotNullParameter(name, "name");
        // A linear scan that stops at the first name match, so any later flags with the same name
        // are ignored.
        Iterator<JsonConfig.FeatureFlag> it = projectConfiguration.featureFlags.iterator();
        JsonConfig.FeatureFlag featureFlag = null;
        while (it.hasNext()) {
            JsonConfig.FeatureFlag next = it.next();
            if (Intrinsics.areEqual(next.name, name)) {
                featureFlag = next;
                break;
            }
        }
        if (featureFlag != null) {
            AppInfo buildInformation = this.serviceLocator.deviceInfo.buildInformation;
            Intrinsics.checkNotNullExpressionValue(buildInformation, "deviceInfo.buildInformation");
            Intrinsics.checkNotNullParameter(featureFlag, "featureFlag");
            Intrinsics.checkNotNullParameter(buildInformation, "buildInformation");
            Version minVersion = new Version(featureFlag.minVersion);
            // The flag applies only when this SDK version reaches the flag's minimum version
            result = new Version("4.23.0").compareTo(minVersion) >= 0 && featureFlag.enabled;
        } else {
            result = null;
        }
        return result;
    }
}
