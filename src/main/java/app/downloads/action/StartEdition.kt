/*
 * Button that asks the handler to start editing downloads, passing its tracking event along.
 */
package app.downloads.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

public data class StartEdition(
    private val executor: DownloadActionHandler,
    private val event: TrackingEvent,
    override val text: String
) : ActionButton(execute = ({ executor.startEdition(event) })) {
}
