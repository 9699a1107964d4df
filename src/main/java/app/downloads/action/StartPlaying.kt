/*
 * Button, shown with an icon rather than text, that asks the handler to play one video within the
 * downloaded list.
 */
package app.downloads.action

import app.catalog.VideoId
import ui.model.ActionButton

public data class StartPlaying(
    private val executor: DownloadActionHandler,
    private val videoId: VideoId,
    private val downloads: List<VideoId>,
    override val drawableId: Int
) : ActionButton(execute = ({ executor.startPlaying(videoId, downloads) })) {
}
