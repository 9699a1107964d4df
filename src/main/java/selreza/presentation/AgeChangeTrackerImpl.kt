/*
 * Sends tracking events when an age change starts and when it is confirmed, choosing the event
 * type by device. startAgeChange reads the current AgeChange state, maps its trigger screen to a
 * tracking trigger and stores the result in pendingTrigger. confirmAgeChange sends an event only
 * when that field is set, so startAgeChange must succeed at least once before any confirmation is
 * reported.
 */
package selreza.presentation

import app.catalog.DeviceType
import app.tracking2.TrackingEventSender
import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ChangeAgeTriggerTracking

class AgeChangeTrackerImpl(
    private val eventTracker: TrackingEventSender,
    private val appStateMachine: PlayerCommands,
    private val deviceType: DeviceType
) : AgeChangeTracker {

    /**
     * This is set only by a successful startAgeChange and is never cleared in this class, so a
     * later confirm reuses the last stored trigger.
     */
    private var pendingTrigger: ChangeAgeTriggerTracking? = null

    override suspend fun startAgeChange(age: Int) {
        // An exception from reading, casting or mapping is caught here, so no start event is sent
        // and pendingTrigger keeps its previous value.
        runCatching { getCurrentState() }
            .mapCatching { it.trigger }
            .mapCatching { TriggerMapper.toTrackingTrigger(it) }
            .onSuccess { trigger ->
                pendingTrigger = trigger
                trackStartChangingAge(age, trigger)
            }
    }

    override suspend fun confirmAgeChange(oldAge: Int, newAge: Int) {
        // On TV the stored trigger is not included in the event, but it must still be non-null for
        // the confirmation to be sent.
        pendingTrigger?.let { triggerId ->
            when (deviceType) {
                DeviceType.Mobile -> {
                    eventTracker.trackEvent(AgeInteraction.ConfirmChangeAge(oldAge, newAge, triggerId))
                }
                DeviceType.Tv -> {
                    eventTracker.trackEvent(AgeInteraction.ConfirmChangeAgeTv(newAge))
                }
            }
        }
    }

    // Reads the AgeChange state from the UI state when its type belongs there, else from the app state.
    private fun getCurrentState(): AppState.Stacked.AgeChange {
        return if (AppState.Stacked.AgeChange::class.java.superclass.isAssignableFrom(
                PlayerUiState::class.java
            )
        ) {
            appStateMachine.uiState as AppState.Stacked.AgeChange
        } else {
            appStateMachine.state as AppState.Stacked.AgeChange
        }
    }

    private fun trackStartChangingAge(age: Int, changeAgeTracking: ChangeAgeTriggerTracking) {
        when (deviceType) {
            DeviceType.Mobile -> {
                eventTracker.trackEvent(AgeInteraction.StartChangingAge(age, changeAgeTracking))
            }
            DeviceType.Tv -> {
                eventTracker.trackEvent(TrackingEvent.Screen.StartChangingAgeTv)
            }
        }
    }
}
