/*
 * Converts the Screen that opened an age change into the matching tracking trigger used by
 * AgeChangeTrackerImpl.
 */
package selreza.presentation

import app.state.Screen
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ChangeAgeTriggerTracking

object TriggerMapper {
    private fun Screen.mapTrigger(): ChangeAgeTriggerTracking {
        // This when has no else branch, so it must cover every Screen value, and a new screen will
        // not compile until it is mapped here.
        return when (this) {
            Screen.Home -> ChangeAgeTriggerTracking.Home
            Screen.Settings -> ChangeAgeTriggerTracking.Settings
            Screen.Search -> ChangeAgeTriggerTracking.Search
            Screen.SearchResults -> ChangeAgeTriggerTracking.SearchResults
            Screen.Downloads -> ChangeAgeTriggerTracking.Downloads
        }
    }

    fun toTrackingTrigger(screen: Screen): ChangeAgeTriggerTracking {
        return screen.mapTrigger()
    }
}
