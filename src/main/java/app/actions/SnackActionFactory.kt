/*
 * Builds snack actions that share one executor, each holding a click event made by the podcast
 * event factory. The event is built when the action is created, so title and position are fixed at
 * that point.
 */
package app.actions

import app.catalog.EntityId
import app.podcast.tracking.PodcastListEventFactory

class SnackActionFactory(
    private val executor: PodcastActionExecutor,
    private val podcastEventFactory: PodcastListEventFactory,
) {
    /**
     * The event passes false as the third argument to createClickEvent, the only difference from
     * the podcast action's event.
     */
    fun createSnack(
        message: String,
        title: String,
        position: Int,
    ): DisplaySnackAction {
        return DisplaySnackAction(
            executor = executor,
            message = message,
            event = podcastEventFactory.createClickEvent(title, position, false),
        )
    }

    /**
     * Same event inputs as createSnack but with true as the third argument; the action opens
     * podcastId before tracking.
     */
    fun createPodcastAction(
        podcastId: EntityId.PodcastId,
        title: String,
        position: Int,
    ): OpenTalleRexAction {
        return OpenTalleRexAction(
            executor = executor,
            podcastId = podcastId,
            event = podcastEventFactory.createClickEvent(title, position, true),
        )
    }
}
