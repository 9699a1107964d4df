/*
 * Computes an integer mean of the video durations across all seasons of a program-type media item.
 */
package app.rating

import app.catalog.EntityId
import app.catalog.MediaGroupId
import app.catalog.MediaItem2
import app.catalog.Video2

class AverageRatingCalculator {

    // Any failure, and an average of zero, yields no value.
    fun averageRating(mediaGroup: MediaItem2): Int? = runCatching {
        if (mediaGroup.programId is EntityId.ProgramId) {
            val videos = ArrayList<Video2>().apply {
                mediaGroup.seasons.forEach { addAll(it.videos) }
            }
            val totalDuration = videos.sumOf { it.duration }
            // Integer division truncates, and with no videos the size is zero, so the resulting
            // exception gives null.
            totalDuration / videos.size
        } else null
    }.getOrNull()?.takeIf { it != 0 }
}
