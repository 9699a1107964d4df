/*
 * Turns tracking events into Usabilla calls. Each send first sets the category when it maps to a
 * slug. Only the settings-screen event is then sent, as "page_parent"; other events send nothing.
 */
package tracking.usabilla

import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import tracker.EventSender

internal class UsabillaTracker(
    private val sender: UsabillaSender
) : EventSender {

    override fun send(
        event: TrackingEvent,
        context: TrackingContext
    ) {
        toCategoryName(context.category)?.let(sender::setCategory)
        when (event) {
            is TrackingEvent.Screen.SettingsScreen -> sender.sendEvent("page_parent")
        }
    }

    companion object
}
