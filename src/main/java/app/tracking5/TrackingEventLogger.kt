/*
 * Writes tracking events to the Crashlytics log as short text lines. send checks the event against
 * five event types in order and logs one line for the first match. describeEvent picks between a
 * data class's full toString and the bare class name. Events that match none of the types are
 * dropped without logging, and the TrackingContext argument is not read.
 */
package app.tracking5

import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.DeeplinkReceivedEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.NotificationEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import logging.CrashlyticsLogger
import tracker.EventSender

class TrackingEventLogger : EventSender {

    /**
     * The branches are tested top to bottom, so an event that is both a Screen and an Interaction
     * is logged only as screen_view.
     */
    override fun send(event: TrackingEvent, context: TrackingContext) {
        if (event is TrackingEvent.Screen) {
            CrashlyticsLogger.log("screen_view ${event.describeEvent()}")
        } else if (event is Interaction) {
            CrashlyticsLogger.log("interaction ${event.describeEvent()}")
        } else if (event is DeeplinkReceivedEvent) {
            CrashlyticsLogger.log("deeplinkReceivedEvent ${event.deeplink}")
        } else if (event is AudioPlayerEvent) {
            CrashlyticsLogger.log("audioPlayerEvent")
        } else if (event is NotificationEvent) {
            CrashlyticsLogger.log("notificationEvent")
        }
    }

    /**
     * Data classes get a generated toString that lists their property values, so it is logged in
     * full; any other class is logged by its simple class name only.
     */
    private fun TrackingEvent.describeEvent() =
        if (this::class.isData) toString() else this.javaClass.simpleName

}
