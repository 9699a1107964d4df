/*
 * Button that, when executed, asks the download handler to cancel editing, passing its tracking
 * event along.
 */
package app.downloads.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

public data class CancelEdition(
    private val executor: DownloadActionHandler,
    private val event: TrackingEvent,
    override val text: String
) : ActionButton(execute = ({ executor.cancelEdition(event) })) {
}
