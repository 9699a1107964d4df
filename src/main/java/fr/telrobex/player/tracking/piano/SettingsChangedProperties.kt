/*
 * Builds properties for a settings change, logging the old and new values together through the
 * tracker's shared builder.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent

private class SettingsChangedProperties(
    private val event: FtvPlayerTrackEvent.SettingsEvent,
    private val tracker: PianoTracker,
    private val eventName: String,
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        // Joins both values with an underscore, so values hd and sd give hd_sd.
        val actionLog = event.run { "${currentValue}_$selectedValue" }
        return tracker.buildSpecificProperties(
            eventName = eventName,
            eventContext = event,
            actionLog = actionLog,
            canPause = false,
        )
    }
}
