/*
 * Builds the custom tracking properties for one event from the device context, the tracking
 * context and the event itself, then encodes them for sending. The map is computed once, when the
 * object is constructed, so later changes to the contexts are not reflected. toEncodedMap then
 * drops empty values and slugifies the rest.
 */
package tracking.piano

import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import tracker.slugify
import tracking.config.TrackerTarget
import tracking.config.isMobile

class PianoProperties(
    private val trackingEvent: TrackingEvent,
    private val pianoContext: PianoContext,
    private val trackingContext: TrackingContext,
    private val target: TrackerTarget
) {

    private val properties: MutableMap<String, Any> = buildProperties()

    private fun buildProperties(): MutableMap<String, Any> {
        val customSite: MutableMap<String, Any> = mutableMapOf()

        pianoContext.apply {
            // Orientation is recorded only for mobile targets, while accessibility is recorded for
            // every target.
            if (target.isMobile) {
                customSite["screen_orientation"] = orientation.value
            }
            customSite["accessibility"] = isAccessible
        }

        trackingContext.apply {
            // Age-confirmation events supply the age just chosen, so the properties carry that age
            // instead of the context category.
            val (age, ageCategory) = trackingEvent visitorAgePair category

            customSite["visitor_category"] = ageCategory?.id.orEmpty()
            customSite["visitor_age"] = age
            customSite["dark_mode"] = this.darkMode?.value.orEmpty()
            customSite["site"] = this.siteId ?: ""
            // Page and page type come from the event; set-age interactions leave them blank, and
            // toEncodedMap then drops them.
            customSite["page"] = trackingEvent.resolvePage(this.currentPage?.page.orEmpty())
            customSite["page_type"] = trackingEvent.resolvePageType(this.currentPage?.pageType.orEmpty())
            this.originPage?.let { origin ->
                customSite["origin_page"] = origin.page
                customSite["origin_page_type"] = origin.pageType
            }
        }

        return customSite
    }

    /**
     * Values are tested through toString, so the Boolean accessibility value passes as "true" or
     * "false" before slugify.
     */
    fun toEncodedMap(): Map<String, Any> = properties
        .filter { it.value.toString().isNotEmpty() }
        .mapValues { it.value.toString().slugify() }
}
