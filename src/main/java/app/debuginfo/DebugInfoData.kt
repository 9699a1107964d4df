/*
 * Bundles the debug report's inputs; a null pushId or downloadInfo drops that section from the
 * report.
 */
package app.debuginfo

import app.catalog.AppInformation
import app.catalog.DeviceIdentification
import app.catalog.ScreenInfo
import consent3.Vendor2

data class DebugInfoData(
    val appInformation: AppInformation,
    val deviceIdentification: DeviceIdentification,
    val deviceScreen: ScreenInfo,
    val consent: Map<Vendor2, Boolean>,
    val pushId: String?,
    val downloadInfo: DownloadInfo?,
)
