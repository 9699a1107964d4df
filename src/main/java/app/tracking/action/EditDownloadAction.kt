/*
 * Button with a label and an icon that asks the handler to download the stored video id, and it
 * records no tracking event.
 */
package app.tracking.action

import app.catalog.VideoId
import ui.model.ActionButton

internal data class EditDownloadAction(
    private val executor: DownloadActionHandler,
    private val videoId: VideoId,
    override val description: String,
    override val drawableId: Int
) : ActionButton(
    description = description,
    execute = {
        executor.requestVideoDownload(videoId)
    },
    drawableId = drawableId
)
