/*
 * Models notification tracking events as a sealed TrackingEvent family; opening wraps the
 * notification's NotificationTrackingData.
 */
package fr.telrobex.kids.tracker.api.model.tracking.event

import fr.telrobex.kids.tracker.api.model.tracking.NotificationTrackingData
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

sealed class NotificationEvent : TrackingEvent {
    /**
     * Open notification event
     */
    data class OpenNotificationEvent(val notificationTrackingData: NotificationTrackingData) : NotificationEvent()
}
