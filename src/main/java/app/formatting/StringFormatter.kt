/*
 * Formatting contract for ages, episode counts and list positions. It also extends
 * ExpirationResources, so any implementation supplies expiration texts as well.
 */
package app.formatting

import expiry.ExpirationResources

interface StringFormatter : ExpirationResources {
    fun formatAgeMinimum(ageRequire: Int): String
    fun formatAge(ageRequire: Int): String
    fun formatAgeRequire(ageRequire: String): String
    fun formatEpisodes(quantityEpisode: Int): String
    fun formatEpisodeCount(episode: Int): String
    fun formatPositionOfSize(position: Int, size: Int): String
    val podcastAudioListEmptyLabel: String
}
