/*
 * Turns video tracking events into Adjust events for one audience category, fixed at construction.
 * A VideoStarted event produces two events: a general video-start event and a category-specific
 * one. Each carries a revenue of 1.0 EUR, and both are sent to Adjust in that order.
 */
package app.adjust

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

class AdjustVideoEventMapper(
    private val trackingCategory: TrackingCategory,
) {
    companion object {
        private const val ADJUST_GENERAL_VIDEO_START_TOKEN = "z3wg3k"
        private const val ADJUST_PRESCOOL_VIDEO_START_TOKEN = "amsuje"
        private const val ADJUST_TWEENS_VIDEO_START_TOKEN = "lru9zq"
        private const val ADJUST_EVENT_EURO = "EUR"
        private const val ADJUST_EVENT_ONE_EURO = 1.0
    }

    fun mapVideoEvent(event: TrackingEvent.Screen.VideoEvent) = when (event) {
        is TrackingEvent.Screen.VideoEvent.VideoStarted -> trackEvents(buildEvents(trackingCategory))
    }

    private fun buildEvents(category: TrackingCategory) =
        listOf(createGlobalEvent(), createCategoryEvent(category))

    private fun createGlobalEvent() = AdjustEvent(ADJUST_GENERAL_VIDEO_START_TOKEN).apply {
        setRevenue(ADJUST_EVENT_ONE_EURO, ADJUST_EVENT_EURO)
    }

    /**
     * Tweens and Kids share one token. Unset yields null, so no revenue is set for it and the list
     * holds null in second place.
     */
    private fun createCategoryEvent(trackingCategory: TrackingCategory) = when (trackingCategory) {
        is TrackingCategory.Preschool -> AdjustEvent(ADJUST_PRESCOOL_VIDEO_START_TOKEN)
        is TrackingCategory.Tweens,
        is TrackingCategory.Kids,
        -> AdjustEvent(ADJUST_TWEENS_VIDEO_START_TOKEN)
        TrackingCategory.Unset -> null
    }?.apply {
        setRevenue(ADJUST_EVENT_ONE_EURO, ADJUST_EVENT_EURO)
    }

    private fun trackEvents(events: List<AdjustEvent?>?) = events?.forEach { event ->
        Adjust.trackEvent(event)
    }
}
