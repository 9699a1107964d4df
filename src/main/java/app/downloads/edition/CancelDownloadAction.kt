package app.downloads.edition

import actions.Action
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import model.VideoId

/**
 * Serves both in-progress and failed downloads; only the tracking event tells them apart.
 */
internal data class CancelDownloadAction(
    override val text: String,
    private val actionExecutor: DownloadEditionActionExecutor,
    private val videoId: VideoId,
    private val event: TrackingEvent,
) : Action(onClick = { actionExecutor.cancelDownload(event, videoId) })
