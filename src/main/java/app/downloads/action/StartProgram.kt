/*
 * Button that asks the handler to start a program by its id, passing the Add tracking event built
 * by the factory.
 */
package app.downloads.action

import app.catalog.EntityId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

public data class StartProgram(
    private val executor: DownloadActionHandler,
    private val event: TrackingEvent,
    private val programId: EntityId.ProgramId,
    override val text: String
) : ActionButton(execute = ({ executor.startProgram(event, programId) })) {
}
