/*
 * Bundles tracker target, environment and version name into one value.
 */
package tracking.config

data class TrackerConfiguration(
    val target: TrackerTarget,
    val environment: Environment,
    val versionName: String
)
