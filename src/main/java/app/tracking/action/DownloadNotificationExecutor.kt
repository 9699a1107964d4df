/*
 * Contract that notification buttons call into: each method receives the tracking event built for
 * the button, plus the video, video id or program id it targets where one applies.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.EntityId
import app.catalog.VideoId
import app.catalog.Video2

internal interface DownloadNotificationExecutor {

    fun handleVideo(trackingEvent: TrackingEvent, videoId: VideoId)

    fun handleProgram(trackingEvent: TrackingEvent, programId: EntityId.ProgramId)

    fun handleEvent(trackingEvent: TrackingEvent)

    fun retryDownload(trackingEvent: TrackingEvent, video: Video2)
}
