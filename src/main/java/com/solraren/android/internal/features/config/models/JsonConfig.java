/*
 * A plain object tree for the remote project configuration. RootConfig holds
 * ProjectConfigurations, which holds a production and a godMode ProjectConfiguration, each with an
 * auto-tracking switch and a list of FeatureFlag entries. Every field is final and set once in a
 * constructor, and nothing is parsed or validated here.
 */
package com.solraren.android.internal.features.config.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's remote project configuration: one root holding a production and a god-mode project
 * configuration, each with its tracking switch and feature flags.
 */
public final class JsonConfig {
    /**
     * The private constructor leaves the outer class as a namespace for the nested types only.
     */
    private JsonConfig() {
    }

    public static final class RootConfig {
        public final ProjectConfigurations projectConfigurations;

        public RootConfig(ProjectConfigurations projectConfigurations) {
            this.projectConfigurations = projectConfigurations;
        }
    }

    public static final class ProjectConfigurations {
        public final ProjectConfiguration production;
        public final ProjectConfiguration godMode;

        public ProjectConfigurations(ProjectConfiguration production, ProjectConfiguration godMode) {
            this.production = production;
            this.godMode = godMode;
        }

        /**
         * Gives production, whatever godMode holds.
         */
        public ProjectConfiguration getProjectConfiguration() {
            return production;
        }
    }

    public static final class ProjectConfiguration {
        public final boolean autoTracking;
        public final List<FeatureFlag> featureFlags;

        public ProjectConfiguration(boolean autoTracking, List<FeatureFlag> featureFlags) {
            this.autoTracking = autoTracking;
            // Copies the list, so later changes to the caller's list do not show here; a null list
            // throws NullPointerException.
            this.featureFlags = new ArrayList<>(featureFlags);
        }
    }

    public static final class FeatureFlag {
        public final String name;
        public final boolean enabled;
        public final String minVersion;

        public FeatureFlag(String name, boolean enabled, String minVersion) {
            this.name = name;
            this.enabled = enabled;
            this.minVersion = minVersion;
        }
    }
}
