/*
 * Receives the clicks of action buttons built in this package; all methods but toggleShare take
 * the tracking event to record alongside the target ids.
 */
package app.tracking.action

import app.catalog.EntityId
import app.catalog.MediaItem2
import app.catalog.VideoId
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface LorsaRelExecutor {
    fun toggleLike(event: TrackingEvent, mediaGroupId: EntityId)
    fun startDownloadProgram(event: TrackingEvent, videoId: VideoId, mediaGroupId: EntityId)
    fun showDescription(event: TrackingEvent, mediaGroupId: EntityId)
    fun trackEvent(event: TrackingEvent)
    fun toggleShare(mediaGroup: MediaItem2)
    fun startDownloadList(event: TrackingEvent, videoId: VideoId, mediaGroupId: EntityId)
}
