/*
 * Tracking events of a content slider, keyed by zone: an item picked at a position, the slider
 * being seen, or loading more programs. That last event is a singleton reported for the fixed zone
 * "heros".
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

sealed class SliderInteraction(open val zone: String) : Interaction() {
    data class SelectMediaInSlider(
        override val zone: String,
        val positionInSlider: Int,
        val item: MediaTrackingMetadata,
    ) : SliderInteraction(zone)

    data class SliderSeenInteraction(override val zone: String) : SliderInteraction(zone)

    object LoadMoreProgramsInteraction : SliderInteraction("heros")
}
