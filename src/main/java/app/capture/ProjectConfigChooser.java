/*
 * Chooses which project configuration of a parsed root config applies: the godMode entry when the
 * flag is set, and production otherwise. The choice is logged.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;


import com.solraren.android.internal.features.config.models.JsonConfig;

public final class ProjectConfigChooser {

    public final Logger logger = new Logger("ConfigurationProjectChooser");

    /**
     * Only rootConfig is null-checked; the chosen entry is returned exactly as read from
     * projectConfigurations.
     */
    public final JsonConfig.ProjectConfiguration chooseProjectConfiguration(JsonConfig.RootConfig rootConfig, boolean isGodMode) {
        JsonConfig.ProjectConfiguration selectedConfiguration;

        Intrinsics.checkNotNullParameter(rootConfig, "rootConfig");
        if (isGodMode) {
            this.logger.log("God mode configuration being used");
            selectedConfiguration = rootConfig.projectConfigurations.godMode;
        } else {
            this.logger.log("Production project configuration being used");
            selectedConfiguration = rootConfig.projectConfigurations.production;
        }
        return selectedConfiguration;
    }
}
