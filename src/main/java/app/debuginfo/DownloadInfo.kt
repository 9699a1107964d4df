/*
 * Counts of downloaded videos and programs, shown in the report's Download section.
 */
package app.debuginfo

data class DownloadInfo(
    val videosNumber: Int,
    val programsNumber: Int,
)
