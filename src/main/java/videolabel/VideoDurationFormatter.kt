/*
 * Formats remaining play time in seconds as a French sentence; the video variant subtracts watched
 * progress from duration.
 */
package videolabel

import app.catalog.Video2

class VideoDurationFormatter {

    fun formatRemainingTime(remainingTimeInSeconds: Int): String {
        val hours = (remainingTimeInSeconds / 3600).formatUnit("h")
        val minutes = (remainingTimeInSeconds / 60 % 60).formatUnit("min")
        // E.g. 3660 gives "Il reste 1h 1min". 3600 leaves an empty minutes part, which trim
        // removes. Anything under 60, negatives included, gives the under-a-minute text.
        return when {
            remainingTimeInSeconds < 60 -> "Il reste moins d'1min"
            remainingTimeInSeconds < 3600 -> "Il reste $minutes"
            else -> "Il reste $hours $minutes".trim()
        }
    }

    fun formatVideoRemainingTime(video: Video2): String {
        return formatRemainingTime(video.duration - video.progressInSeconds)
    }
}
