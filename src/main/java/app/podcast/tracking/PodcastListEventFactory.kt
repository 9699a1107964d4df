/*
 * Builds a click tracking event for a podcast list item. The origin depends on whether the item
 * suits the user's age.
 */
package app.podcast.tracking

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.PodcastListClickInteraction

public class PodcastListEventFactory() {
    public fun createClickEvent(title: String, position: Int, isValidForUserAge: Boolean): TrackingEvent {
        return PodcastListClickInteraction(title = title, position = position, origin = if (isValidForUserAge)
        "vignette"
         else
        "vignette_non_adaptee")
    }
}
