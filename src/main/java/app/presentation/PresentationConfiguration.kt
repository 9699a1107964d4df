/*
 * Bundles the app version and device type that the presentation factories need.
 */
package app.presentation

import app.catalog.AppVersion
import app.catalog.DeviceType

data class PresentationConfiguration(
    val appVersion: AppVersion,
    val deviceType: DeviceType
)
