/*
 * Button that asks the handler to show the given video within its media group, with no tracking
 * event.
 */
package app.tracking.action

import app.catalog.EntityId
import app.catalog.VideoId
import ui.model.ActionButton

internal data class PlayVideoAction(
    private val executor: DownloadActionHandler,
    private val mediaGroupId: EntityId,
    private val videoId: VideoId,
    override val drawableId: Int
) : ActionButton(
    execute = {
        executor.showVideoAction(mediaGroupId, videoId)
    }
)
