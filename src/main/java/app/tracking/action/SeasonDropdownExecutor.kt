/*
 * Receives a season dropdown press together with its tracking event and the media group.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.MediaItem2

internal interface SeasonDropdownExecutor {

    fun selectSeason(trackingEvent: TrackingEvent, mediaGroup: MediaItem2)
}
