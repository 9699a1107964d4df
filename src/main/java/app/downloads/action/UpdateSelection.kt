/*
 * Button that forwards one video id to the handler's updateSelection action.
 */
package app.downloads.action

import app.catalog.VideoId
import ui.model.ActionButton

public data class UpdateSelection(
    private val executor: DownloadActionHandler,
    private val videoId: VideoId
) : ActionButton(execute = ({ executor.updateSelection(videoId) })) {
}
