/*
 * Reports consent-screen interactions to the tracker. Opening the notice, configure or vendors
 * page is an impression and everything else is a click. Click interactions add their click text
 * and the two consent values, which getCmpPair turns into strings. Empty values are dropped before
 * slugify, so an impression sends only its feature.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction
import tracker.slugify
import tracking.piano.PianoTracker2

class DidomiConsentTrackingEvent(private val interaction: DidomiConsentInteraction) :
    TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(actionType = eventType.value, params = buildParams()))
    }

    private fun buildParams(): Map<String, String> {
        val (cmpAnalytics, cmpCustomContent) = getCmpPair()

        return buildMap {
            put("feature", interaction.feature)
            put("click", click)
            put("cmp_analytics", cmpAnalytics)
            put("cmp_custom_content", cmpCustomContent)
        }.filterValues { it.isNotEmpty() }.mapValues { slugify(it.value) }
    }

    /**
     * Any ActionClick supplies its click text, while impressions and other interactions send none.
     */
    private val click: String
        get() = when (val first = interaction) {
            is DidomiConsentInteraction.ActionClick -> first.click
            else -> ""
        }

    /**
     * Consent values sent as cmp_analytics and cmp_custom_content.
     * Both are empty when registering vendor settings or for interactions other than a click.
     */
    private fun getCmpPair(): Pair<String, String> {
        // Branch order matters here. RegisterVendorsSettings is tested before the general
        // ActionClick branch, so its consent values stay empty and are left out of the event.
        return when (val first = interaction) {
            is DidomiConsentInteraction.ActionClick.RegisterVendorsSettings -> {
                Pair("", "")
            }

            is DidomiConsentInteraction.ActionClick -> {
                // toString turns each consent value into text, which buildParams then slugifies.
                Pair(first.cmpAnalytics.toString(), first.cmpCustomContent.toString())
            }

            else -> {
                Pair("", "")
            }
        }
    }

    private val eventType: ActionType
        get() = when (interaction) {
            is DidomiConsentInteraction.OpenNoticePage -> ActionType.Impression
            is DidomiConsentInteraction.OpenConfigurePage -> ActionType.Impression
            is DidomiConsentInteraction.OpenVendorsPage -> ActionType.Impression
            else -> ActionType.Click
        }
}
