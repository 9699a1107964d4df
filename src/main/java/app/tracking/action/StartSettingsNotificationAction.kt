/*
 * Notification button showing the given text; clicking passes just the tracking event to
 * DownloadNotificationExecutor.handleEvent.
 */
package app.tracking.action

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton

internal data class StartSettingsNotificationAction(
    private val executor: DownloadNotificationExecutor,
    private val trackingEvent: TrackingEvent,
    override val text: String,
) : ActionButton(
    text = text,
    execute = { executor.handleEvent(trackingEvent) }
)
