/*
 * Adds an internal trackEvent extension on TrackingEventSender that takes one TrackingEvent.
 */
package app.tracking3

import app.tracking2.TrackingEventSender
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

internal fun TrackingEventSender.trackEvent(event: TrackingEvent) = trackEvent(event)
