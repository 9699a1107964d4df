/*
 * One source per feature: the method takes no flag name.
 */
package config

/**
 * Whether a feature switched by this source is on.
 */
interface FeatureFlagSource {
    fun isEnabled(): Boolean
}
