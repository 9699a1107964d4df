/*
 * Creates a PodcastListMapper for a given age and executor, reusing the shared formatter and event
 * factory. A new SnackActionFactory is built on each call, so each mapper's actions go to the
 * executor passed with it.
 */
package app.podcast

import app.actions.PodcastActionExecutor
import app.actions.SnackActionFactory
import app.catalog.Age
import app.formatting.StringFormatter
import app.podcast.tracking.PodcastListEventFactory

class PodcastListMapperFactory(
    private val resources: StringFormatter,
    private val podcastEventFactory: PodcastListEventFactory
) {

    fun create(
        ageCategory: Age,
        podcastListActionExecutor: PodcastActionExecutor,
    ) = PodcastListMapper(
        ageCategory = ageCategory,
        resources = resources,
        builder = SnackActionFactory(
            executor = podcastListActionExecutor,
            podcastEventFactory = podcastEventFactory
        )
    )
}
