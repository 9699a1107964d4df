package app.downloads.edition

import actions.Action
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import model.VideoId

/**
 * Clicking deletes the download of videoId and forwards the tracking event to the executor.
 */
internal data class DeleteDownloadAction(
    override val text: String,
    private val actionExecutor: DownloadEditionActionExecutor,
    private val videoId: VideoId,
    private val event: TrackingEvent,
) : Action(onClick = { actionExecutor.deleteDownload(event, videoId) })
