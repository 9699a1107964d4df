/*
 * Creates slider tracking events named by sliderName. The select event carries the position and
 * the metadata of the item at that position, and the seen event carries only the name.
 */
package slider

import app.catalog.Shelf
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SliderInteraction
import app.tracking2.toMediaMetadata

class SliderEventFactory {

    fun createSelectEvent(slider: Shelf, positionInSlider: Int): TrackingEvent {
        return SliderInteraction.SelectMediaInSlider(
            slider.sliderName(),
            positionInSlider,
            slider.items[positionInSlider].toMediaMetadata(),
        )
    }

    fun createSeenEvent(slider: Shelf) = SliderInteraction.SliderSeenInteraction(slider.sliderName())
}
