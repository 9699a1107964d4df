/*
 * Callbacks that snack actions run when clicked: one reports a tracking event, the other opens a
 * podcast.
 */
package app.actions

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface PodcastActionExecutor {
    fun trackEvent(event: TrackingEvent)

    fun openPodcast(podcastId: EntityId.PodcastId)
}
