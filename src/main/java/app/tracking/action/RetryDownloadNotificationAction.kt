/*
 * Notification button that, when pressed, hands the executor its tracking event and the full
 * video, not just its id, for retryDownload.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import app.catalog.Video2
import ui.model.ActionButton

internal data class RetryDownloadNotificationAction(
    private val executor: DownloadNotificationExecutor,
    private val trackingEvent: TrackingEvent,
    private val video: Video2,
    override val text: String
) : ActionButton(
    execute = {
        executor.retryDownload(trackingEvent, video)
    },
    text = text
)
