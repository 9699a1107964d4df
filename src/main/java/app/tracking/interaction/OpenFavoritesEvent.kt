/*
 * Sends a fixed Piano click event when favorites are opened. The interaction passed in is stored,
 * but none of its data reaches the payload.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import tracking.piano.PianoTracker2

internal class OpenFavoritesEvent(
    private val interaction: Interaction.OpenFavoritesInteraction
) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(pianoEvent = EventPayload(actionType = ActionType.Click.value, params = buildParams()))
    }

    /**
     * Both values are constants, so every call yields the same two-entry map. The map is sent as
     * written, with no filtering or slugify step.
     */
    private fun buildParams(): Map<String, String> = mapOf(
        CLICK to FEATURE_COLLECTION_IS_EMPTY,
        ZONE to ZONE_FAVORITES,
    )

    private companion object {
        private const val CLICK = "click"

        private const val FEATURE_COLLECTION_IS_EMPTY = "favoris_vide"

        private const val ZONE = "zone"

        private const val ZONE_FAVORITES = "favoris"
    }
}
