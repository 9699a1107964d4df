package app.downloads.edition

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import model.Program
import model.VideoId

/**
 * Every method except cancel receives the tracking event built for the clicked action.
 */
interface DownloadEditionActionExecutor {
    fun cancel()

    fun deleteDownload(event: TrackingEvent, videoId: VideoId)

    fun cancelDownload(event: TrackingEvent, videoId: VideoId)

    fun accessVideo(event: TrackingEvent, videoId: VideoId)

    fun accessProgram(event: TrackingEvent, programId: Program.Id)

    fun retryDownload(event: TrackingEvent, videoId: VideoId)
}
