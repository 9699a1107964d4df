/*
 * Immutable app settings: the backend environment plus build and timing switches, all of which
 * default to false.
 */
package app.domain

data class AppConfiguration(
    val boConfiguration: Environment,
    val activateShortTimings: Boolean = false,
    val isDevelopmentBuild: Boolean = false,
    val isDebugBuild: Boolean = false,
    val isTrackingPreProd: Boolean = false,
    val expireFullSeenVideos: Boolean = false,
)
