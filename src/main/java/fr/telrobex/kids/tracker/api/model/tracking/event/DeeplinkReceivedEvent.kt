/*
 * Each subclass overrides deeplink and passes it on to the base, so the base's property reads the
 * subclass's value; equal links of the same kind make equal events.
 */
package fr.telrobex.kids.tracker.api.model.tracking.event

import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

/**
 * A deeplink that opened the app: Base for the app's own scheme, Dynamic for http(s) links.
 */
sealed class DeeplinkReceivedEvent(open val deeplink: String) : TrackingEvent {
    data class Base(override val deeplink: String) : DeeplinkReceivedEvent(deeplink)
    data class Dynamic(override val deeplink: String) : DeeplinkReceivedEvent(deeplink)
}
