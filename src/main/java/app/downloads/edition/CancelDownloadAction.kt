/*
 * Defines a button that asks the executor to cancel one video's download, passing the tracking
 * event fixed at creation.
 */
package app.downloads.edition

import ui.model.ActionButton
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.VideoId

internal data class CancelDownloadAction(
    override val text: String,
    private val actionExecutor: EditionActionExecutor,
    private val videoId: VideoId,
    private val event: TrackingEvent,
) : ActionButton(execute = { actionExecutor.cancelDownload(event, videoId) })
