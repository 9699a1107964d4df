/*
 * Button labeled by its text that, when pressed, sends its tracking event, video id and media
 * group id to the executor's startDownloadProgram. It has the same fields as PlayRandomVideoAction
 * but calls a different executor method.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.EntityId
import app.catalog.VideoId
import ui.model.ActionButton

internal data class ResumeLastViewedVideoAction(
    private val executor: LorsaRelExecutor,
    private val event: TrackingEvent,
    private val videoId: VideoId,
    private val mediaGroupId: EntityId,
    override val text: String,
    override val description: String,
) : ActionButton(
    text = text,
    execute = {
        executor.startDownloadProgram(
            event,
            videoId,
            mediaGroupId
        )
    }
)
