/*
 * Reports the start and confirmation of an age change as tracking events, choosing the event by
 * device type; Mobile and Tv each map to their own events, and any other device type sends
 * nothing.
 */
package selreza.presentation

import app.catalog.DeviceType
import app.tracking2.TrackingEventSender
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction

internal class AgeEventTracker(private val eventTracker: TrackingEventSender, private val deviceType: DeviceType) : AgeChangeTracker {

    override suspend fun startAgeChange(age: Int) {
        when (deviceType) {
            DeviceType.Mobile -> eventTracker.trackEvent(AgeInteraction.StartSetAge)
            // On Tv the start is sent as a screen event rather than an age interaction, unlike the
            // Mobile case.
            DeviceType.Tv -> eventTracker.trackEvent(TrackingEvent.Screen.StartSetAgeTv)
            else -> {
                // No tracking for other device types
            }
        }
    }

    override suspend fun confirmAgeChange(oldAge: Int, newAge: Int) {
        when (deviceType) {
            // The confirmation events carry newAge, so the tracked value is the age being set.
            DeviceType.Mobile -> eventTracker.trackEvent(AgeInteraction.ConfirmSetAge(newAge))
            DeviceType.Tv -> eventTracker.trackEvent(AgeInteraction.ConfirmSetAgeTv(newAge))
            else -> {
                // No tracking for other device types
            }
        }
    }
}
