/*
 * Button that, when pressed, passes the dropdown tracking event and its media group to the
 * executor's selectSeason.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.MediaItem2
import ui.model.ActionButton

internal data class SelectSeasonDropdownAction(
    private val executor: SeasonDropdownExecutor,
    private val event: TrackingEvent,
    private val mediaGroup: MediaItem2,
) : ActionButton(execute = {
    executor.selectSeason(event, mediaGroup)
})
