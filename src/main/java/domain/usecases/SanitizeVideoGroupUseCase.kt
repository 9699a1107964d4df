/*
 * Drops seasons that have no videos from a video group, returning the group unchanged if
 * rebuilding it throws.
 */
package domain.usecases

import app.catalog.MediaItem2
import app.catalog.Season
import app.catalog.withSeasons

class SanitizeVideoGroupUseCase {
    private fun filterNonEmptySeasons(seasons: List<Season>): List<Season> {
        // Keeps the original order: seasons with 3, 0 and 5 videos leave the first and third.
        return buildList {
            seasons.forEach { season ->
                if (season.videos.isNotEmpty()) {
                    add(season)
                }
            }
        }
    }

    private fun <T : MediaItem2> withSanitizedSeasons(videoGroup: T): MediaItem2 {
        return videoGroup.withSeasons(
            seasons = filterNonEmptySeasons(videoGroup.seasons)
        )
    }

    fun <T : MediaItem2> sanitize(videoGroup: T): T {
        return runCatching {
            // withSeasons is typed to return MediaItem2, hence the cast back to T; an exception
            // while rebuilding falls back to the original group.
            withSanitizedSeasons(videoGroup) as T
        }.getOrDefault(videoGroup)
    }
}
