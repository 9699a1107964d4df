/*
 * Holds a video's progress in seconds and its last viewing date, which may be null.
 */
package app.domain.videoviewed

import java.util.Date

data class VideoProgressResult(val progressInSeconds: Int, val lastViewingDate: Date?)
