/*
 * Turns catalog podcasts into a PodcastListState, judging each one against the user's age. A
 * podcast whose minAge is within ageCategory.age gets a podcast action; any other gets a snack
 * action and a minimum-age label. The visible subtitle holds only the episode label, while
 * contentDescription joins the title, episode label, optional age requirement and position. An
 * empty input gives EmptyState with the empty-list label.
 */
package app.podcast

import app.actions.SnackActionFactory
import app.catalog.Age
import app.catalog.Podcast
import app.formatting.StringFormatter
import podcast2.PodcastItem
import podcast2.PodcastListState

class PodcastListMapper(
    private val ageCategory: Age,
    private val resources: StringFormatter,
    private val builder: SnackActionFactory,
) {
    /**
     * The check is inclusive: a podcast with minAge 6 is allowed for a user aged 6 or older.
     */
    private fun isAllowedForAge(minAge: Int): Boolean = minAge <= ageCategory.age

    /**
     * Returns null for allowed podcasts, so they carry no age label and the description leaves
     * that part out.
     */
    private fun minAgeLabel(podcast: Podcast) =
        podcast.takeUnless { isAllowedForAge(podcast.minAge) }?.let {
            resources.formatAgeMinimum(podcast.minAge)
        }

    /**
     * Actions receive 1-based positions, so the item at index 0 is reported as 1.
     */
    private fun createTrackingEvent(podcast: Podcast, position: Int) =
        if (isAllowedForAge(podcast.minAge)) {
            builder.createPodcastAction(podcast.programId, podcast.title, position + 1)
        } else {
            builder.createSnack(
                resources.formatAge(podcast.minAge),
                podcast.title,
                position + 1
            )
        }

    /**
     * listOfNotNull drops the age part when minAgeLabel is null. The remaining parts are joined
     * with commas and no spaces, and the position text uses position + 1 out of size.
     */
    private fun buildSubtitle(
        podcast: Podcast,
        episodesLabel: String,
        minAgeLabel: String?,
        position: Int,
        size: Int,
    ) = listOfNotNull(
        podcast.title,
        episodesLabel,
        minAgeLabel?.let { resources.formatAgeRequire(it) },
        resources.formatPositionOfSize(position + 1, size)
    ).joinToString(",")

    fun mapPodcasts(list: List<Podcast>): PodcastListState {
        val items = list.mapIndexed { position, podcast ->
            val minAgeLabel = minAgeLabel(podcast)
            val trackingEvent = createTrackingEvent(podcast, position)
            val episodesLabel = resources.formatEpisodes(podcast.countMedias)
            val isAllowed = isAllowedForAge(podcast.minAge)
            val subtitle = buildSubtitle(
                podcast, episodesLabel, minAgeLabel, position, list.size
            )
            PodcastItem(
                podcastId = podcast.programId.id,
                imageUrl = podcast.imageId,
                title = podcast.title,
                subtitle = episodesLabel,
                contentDescription = subtitle,
                minAge = minAgeLabel,
                isValidForUserAge = isAllowed,
                action = trackingEvent
            )
        }
        // mapIndexed yields one item per podcast, so items is empty exactly when the input list is
        // empty.
        return if (items.isEmpty()) {
            PodcastListState.EmptyState(resources.podcastAudioListEmptyLabel)
        } else {
            PodcastListState.PodcastState(items)
        }
    }
}
