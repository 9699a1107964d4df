/*
 * Public button labeled by its text that, when pressed, sends its tracking event, video id and
 * media group id, in that order, to the executor's startDownloadList.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.EntityId
import app.catalog.VideoId
import ui.model.ActionButton

public data class PlayRandomVideoAction(
    private val executor: LorsaRelExecutor,
    private val event: TrackingEvent,
    private val videoId: VideoId,
    private val mediaGroupId: EntityId,
    override val text: String,
    override val description: String,
) : ActionButton(
    text = text,
    execute = {
        executor.startDownloadList(
            event,
            videoId,
            mediaGroupId
        )
    }
)
