/*
 * Snack action with the base class's default label whose click first opens the podcast through the
 * executor and then reports the prebuilt tracking event.
 */
package app.actions

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

data class OpenTalleRexAction(
    private val executor: PodcastActionExecutor,
    private val podcastId: EntityId.PodcastId,
    private val event: TrackingEvent,
) : BaseSnackAction(
    execute = {
        executor.openPodcast(podcastId)
        executor.trackEvent(event)
    },
)
