package app.downloads.edition

import actions.Action
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import model.Program

/**
 * Clicking opens the program, passing both the tracking event and programId to the executor.
 */
internal data class AccessDownloadAction(
    override val text: String,
    private val actionExecutor: DownloadEditionActionExecutor,
    private val programId: Program.Id,
    private val event: TrackingEvent,
) : Action(onClick = { actionExecutor.accessProgram(event, programId) })
