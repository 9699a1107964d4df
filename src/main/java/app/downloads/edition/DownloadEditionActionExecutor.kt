/*
 * Declares the operations the edition buttons invoke. Every one except cancel takes the tracking
 * event to record, together with the video or program it acts on.
 */
package app.downloads.edition

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.EntityId
import app.catalog.VideoId

interface EditionActionExecutor {
    fun cancel()

    fun deleteDownload(event: TrackingEvent, videoId: VideoId)

    fun cancelDownload(event: TrackingEvent, videoId: VideoId)

    fun startDownloadList(event: TrackingEvent, videoId: VideoId)

    fun startDownloadDetails(event: TrackingEvent, programId: EntityId.ProgramId)

    fun retryDownload(event: TrackingEvent, videoId: VideoId)
}
