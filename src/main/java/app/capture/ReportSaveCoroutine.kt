/*
 * Writes a JSON report as UTF-8 bytes, replacing earlier content, after making sure the telemetry
 * directory exists.
 */
package app.capture

import org.json.JSONObject

internal suspend fun TelemetryStorage.saveReport(report: JSONObject) {
    fileStorageUtil.ensureDirectory(telemetryDir)
    val data = report.toString().toByteArray(Charsets.UTF_8)
    fileStorageUtil.writeBytes(reportDir, data, append = false)
}
