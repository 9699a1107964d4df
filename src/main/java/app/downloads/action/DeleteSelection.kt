/*
 * Button that hands the selected video ids and its tracking event to the handler for deletion; an
 * empty selection makes it inactive.
 */
package app.downloads.action

import app.catalog.VideoId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

public data class DeleteSelection(
    private val executor: DownloadActionHandler,
    private val event: TrackingEvent,
    private val selection: List<VideoId>,
    override val text: String
) : ActionButton(isActive = selection.isNotEmpty(), execute = ({ executor.deleteSelection(event, selection) })) {
}
