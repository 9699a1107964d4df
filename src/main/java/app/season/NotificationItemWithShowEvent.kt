/*
 * Pairs a NotificationItem with the TrackingEvent held as its show event.
 */
package app.season

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.NotificationItem

data class NotificationItemWithShowEvent(
    val notificationItem: NotificationItem,
    val showEvent: TrackingEvent
)
