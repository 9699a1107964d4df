package fr.telrobex.kids.tracker.api.model.tracking.event

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

/**
 * The app came back to the foreground.
 */
object OnAppLifecycleForegroundEvent : TrackingEvent
