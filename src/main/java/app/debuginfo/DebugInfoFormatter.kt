/*
 * Turns a DebugInfoData into one plain-text report wrapped in StartupState.Data. Each private
 * formatter renders one section as a header line plus indented rows, and trimMargin strips
 * everything up to the leading pipe on each line. buildReport drops the absent sections and
 * separates the rest with a blank line.
 */
package app.debuginfo

import app.catalog.AppInformation
import app.catalog.DeviceIdentification
import app.catalog.ScreenInfo
import consent3.Vendor2
import startup.StartupState

class DebugInfoFormatter {

    private fun formatAppInformation(app: AppInformation) = """
        |-- App Information 
        |   ${app.name} ${app.versionCode}
        |   ${app.versionName} ${app.versionDescription}
        """.trimMargin()

    /**
     * Each vendor-flag pair becomes its own row. Joining with a newline plus three spaces keeps
     * later rows at the indent the template gives the first. An empty map leaves the header
     * followed by a whitespace-only row.
     */
    private fun formatConsents(consents: Map<Vendor2, Boolean>) = """
        |--  Consents 
        |   ${consents.entries.map { (vendor, enabled) -> "$vendor: $enabled " }.joinToString("\n   ")}
        """.trimMargin()

    private fun formatDependencies(dependencies: List<String>) = """
        |--  Dependencies 
        |   ${dependencies.joinToString("\n   ")}
        """.trimMargin()

    private fun formatDeviceInformation(device: DeviceIdentification) = """
        |-- Device Information 
        |   ${device.manufacturerName} ${device.modelName}
        |   ${device.osName} ${device.osVersion}
        """.trimMargin()

    private fun formatDeviceScreen(screen: ScreenInfo) = """
        |-- Device Screen 
        |   ${ screen.sizeInPixel.width }x${ screen.sizeInPixel.height }px |  ${ screen.densityInPixelsPerInch }ppi | ${ screen.sizeInPoints.width }x${ screen.sizeInPoints.height }pt
        |   ${ screen.description }
        """.trimMargin()

    private fun formatDownloadInfo(downloadInfo: DownloadInfo) = """
        |-- Download 
        |   ${downloadInfo.videosNumber} videos on ${downloadInfo.programsNumber} programs
        """.trimMargin()

    private fun formatPushId(pushId: String) = """
        |--  Push 
        |   $pushId
        """.trimMargin()

    fun buildReport(data: DebugInfoData): StartupState {
        // listOfNotNull skips the null sections, so dependencies appear only for a non-empty list,
        // Push only with a pushId and Download only with downloadInfo. The argument order here is
        // the report order.
        val report = listOfNotNull(
            formatAppInformation(data.appInformation),
            data.appInformation.dependencies.takeUnless { it.isEmpty() }?.let(::formatDependencies),

            formatDeviceInformation(data.deviceIdentification),
            formatDeviceScreen(data.deviceScreen),

            formatConsents(data.consent),
            data.pushId?.let(::formatPushId),

            data.downloadInfo?.let(::formatDownloadInfo),
        ).joinToString("\n\n")

        return StartupState.Data(report)
    }
}
