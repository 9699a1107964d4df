/*
 * Notification button showing the given text; clicking calls handleProgram with the event and
 * program id, while videoId only takes part in the data class's equality and copies.
 */
package app.tracking.action

import app.catalog.EntityId
import app.catalog.VideoId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class StartDownloadProgramDetailsNotificationAction(
    private val executor: DownloadNotificationExecutor,
    private val trackingEvent: TrackingEvent,
    private val programId: EntityId.ProgramId,
    private val videoId: VideoId,
    override val text: String,
) : ActionButton(
    text = text,
    execute = { executor.handleProgram(trackingEvent, programId) }
)
