/*
 * Button with a label and an icon that, when pressed, passes its tracking event and the whole
 * video to the handler's trackVideoEvent.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.Video2
import ui.model.ActionButton

internal data class DownloadVideoAction(
    private val executor: DownloadActionHandler,
    private val event: TrackingEvent,
    private val video: Video2,
    override val description: String,
    override val drawableId: Int
) : ActionButton(
    description = description,
    execute = {
        executor.trackVideoEvent(event, video)
    },
    drawableId = drawableId
)
