/*
 * Notification button showing the given text; clicking it hands the tracking event and video id to
 * DownloadNotificationExecutor.handleVideo.
 */
package app.tracking.action

import app.catalog.VideoId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class StartDownloadListNotificationAction(
    private val executor: DownloadNotificationExecutor,
    private val trackingEvent: TrackingEvent,
    private val videoId: VideoId,
    override val text: String,
) : ActionButton(
    text = text,
    execute = { executor.handleVideo(trackingEvent, videoId) }
)
