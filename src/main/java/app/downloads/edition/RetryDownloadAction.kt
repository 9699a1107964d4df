package app.downloads.edition

import actions.Action
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import model.VideoId

/**
 * Clicking retries the download of videoId and forwards the tracking event to the executor.
 */
internal data class RetryDownloadAction(
    override val text: String,
    private val actionExecutor: DownloadEditionActionExecutor,
    private val videoId: VideoId,
    private val event: TrackingEvent,
) : Action(onClick = { actionExecutor.retryDownload(event, videoId) })
