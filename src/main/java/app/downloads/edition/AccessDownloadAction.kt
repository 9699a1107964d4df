/*
 * Defines a button that opens a program's download details, handing its tracking event and program
 * id to the executor when run.
 */
package app.downloads.edition

import ui.model.ActionButton
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.EntityId

internal data class AccessDownloadAction(
    override val text: String,
    private val actionExecutor: EditionActionExecutor,
    private val programId: EntityId.ProgramId,
    private val event: TrackingEvent,
) : ActionButton(execute = { actionExecutor.startDownloadDetails(event, programId) })
