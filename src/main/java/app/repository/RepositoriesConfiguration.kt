package app.repository

import app.catalog.AppFeature
import app.catalog.DeviceType
import java.io.File

/**
 * Data class that holds specific configuration values for app level.
 */
data class RepositoriesConfiguration(
    val cacheDirectory: File,
    val applicationName: String,
    val deeplinkScheme: String,
    val apiPlatform: String,
    val homeChannelLogoDrawable: Int,
    val isDebugBuild: Boolean,
    val isDevelopmentBuild: Boolean,
    val splashBackgroundColor: String,
    val defaultEnabledFeatures: List<AppFeature>,
    val deviceType: DeviceType,
)
