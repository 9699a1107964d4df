/*
 * Declares the callbacks download actions invoke: request a video download, track an event on a
 * video, show a video action.
 */
package app.tracking.action

import app.catalog.EntityId
import app.catalog.Video2
import app.catalog.VideoId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface DownloadActionHandler {
    fun requestVideoDownload(videoId: VideoId)
    fun trackVideoEvent(event: TrackingEvent, video: Video2)
    fun showVideoAction(entityId: EntityId, videoId: VideoId)
}
