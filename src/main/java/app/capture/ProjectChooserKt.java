/*
 * Chooses which project configuration applies, god mode or production, from a preference flag and
 * the loaded root configuration, and answers feature flag queries against that choice.
 * isFeatureEnabled calls selectProjectConfiguration first, then asks a FeatureFlagCheck built from
 * the shared ServiceLocator, and any missing piece along that path yields false.
 */
package app.capture;

import com.solraren.android.internal.features.config.models.JsonConfig;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectChooserKt {

    /**
     * Selects the god mode project configuration when that mode is enabled in the preferences,
     * else the production one
     * @param composeState state to use
     * @return project configuration to use, or null when no root configuration is loaded
     */
    public static final JsonConfig.ProjectConfiguration selectProjectConfiguration(ComposeState composeState) {
        JsonConfig.RootConfig rootConfig;
        Intrinsics.checkNotNullParameter(composeState, "<this>");
        composeState.getClass();
        // The flag defaults to false, so an unset preference selects the production configuration.
        boolean isGodMode = composeState.preferencesStore.getBoolean(PreferenceKey.CLIENT_MODE_GOD_MODE, false);
        rootConfig = composeState.configHolder.rootConfig;
        if (rootConfig != null) {
            Logger logger = new Logger("ConfigurationProjectChooser");
            Intrinsics.checkNotNullParameter(rootConfig, "rootConfig");
            if (isGodMode) {
                logger.info("God mode configuration being used");
                return rootConfig.projectConfigurations.godMode;
            }
            logger.info("Production project configuration being used");
            return rootConfig.projectConfigurations.production;
        }
        return null;
    }

    /**
     * Returns true only when the state, the project configuration and the service locator are all
     * present and the check returns TRUE. A null state, no root configuration, no locator or a
     * null check result each give false.
     */
    public static final boolean isFeatureEnabled(ComposeState composeState, String featureFlagName) {
        FeatureFlagCheck featureFlagCheck;
        boolean enabled;
        ServiceLocator serviceLocator;
        Intrinsics.checkNotNullParameter(featureFlagName, "featureFlagName");
        if (composeState == null) {
            return false;
        }
        JsonConfig.ProjectConfiguration projectConfiguration = selectProjectConfiguration(composeState);
        if (projectConfiguration == null) {
            return false;
        }
        // The locator is a static shared instance, and a new FeatureFlagCheck is built from it on
        // every call rather than kept.
        serviceLocator = ServiceLocator.instance;
        if (serviceLocator == null) {
            featureFlagCheck = null;
        } else {
            Intrinsics.checkNotNullParameter(serviceLocator, "<this>");
            featureFlagCheck = new FeatureFlagCheck(serviceLocator);
        }
        if (featureFlagCheck == null) {
            return false;
        }
        Boolean bool = (Boolean) featureFlagCheck.invoke(projectConfiguration, featureFlagName);
        if (bool == null) {
            enabled = false;
        } else {
            enabled = bool.booleanValue();
        }
        return enabled;
    }
}
