/*
 * Builds a video's display title from the program title, a season/episode label and the title,
 * skipping null parts and joining the rest with " - ".
 */
package app.channels

import app.catalog.Video

fun Video.formatTitle(): String {
    return buildDisplayTitle()
}

private fun Video.buildDisplayTitle(): String {
    return listOfNotNull(
        programTitle,
        buildSeasonEpisode(),
        title,
    ).joinToString(" - ")
}

/**
 * Season 2 with episode 5 gives "S2 E5"; with neither present, this returns null.
 */
private fun Video.buildSeasonEpisode(): String? {
    return listOfNotNull(
        formatSeason(),
        formatEpisode(),
    ).takeIf { it.isNotEmpty() }?.joinToString(" ")
}

private fun Video.formatEpisode(): String? {
    return episode?.let { "E$it" }
}

private fun Video.formatSeason(): String? {
    return season?.let { "S$it" }
}

fun createTitleBuilder(): VideoTitleBuilder {
    return DefaultVideoTitleBuilder()
}
