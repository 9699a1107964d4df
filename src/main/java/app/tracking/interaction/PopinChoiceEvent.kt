/*
 * Tracks choices made in age and season popins as Piano events. The interaction's concrete type
 * drives four getters: action type, feature, click value and season. track combines them into one
 * payload. An interaction outside the listed cases has no action type and makes track throw.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotification
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import tracking.piano.PianoTracker2
import tracking.piano.toAgeRange
import tracker.slugify

internal class PopinChoiceEvent(
    private val interaction: Interaction
) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(pianoEvent = EventPayload(actionType = eventType.value, params = buildParams()))
    }

    /**
     * Empty values are dropped before slugify. For example, MiveZoDropdownInteraction gives an
     * impression with only feature and season, because its click value is empty.
     */
    private fun buildParams(): Map<String, String> =
        mapOf(
            FEATURE to feature,
            CLICK to clickValue,
            SEASON to season
        )
            .filter { it.value.isNotEmpty() }
            .mapValues { it.value.slugify() }

    /**
     * TV age confirmations send the age passed through toAgeRange instead of a fixed label.
     * ConfirmChangeAgeTv uses newAge rather than the old age.
     */
    private val clickValue: String
        get() = when (interaction) {
            is AgeInteraction.ConfirmSetAge,
            is AgeInteraction.ConfirmChangeAge,
            -> "c_est_parti"
            is AgeInteraction.ConfirmSetAgeTv -> interaction.age.toAgeRange()
            is AgeInteraction.ConfirmChangeAgeTv -> interaction.newAge.toAgeRange()
            is Interaction.MiveZoInteraction -> "choix_saison"
            else -> ""
        }

    /**
     * Every AgeInteraction gets the age feature, whether it starts or confirms.
     * DownloadNotification.Show falls to the empty branch here and in the other getters, so its
     * payload is an empty map.
     */
    private val feature: String
        get() = when (interaction) {
            is AgeInteraction -> FEATURE_POPIN_AGE
            is Interaction.MiveZoInteraction,
            is Interaction.MiveZoDropdownInteraction,
            -> FEATURE_POPIN_SEASON
            else -> ""
        }

    private val season: String
        get() = when (interaction) {
            is Interaction.MiveZoInteraction -> interaction.selectedSeason
            is Interaction.MiveZoDropdownInteraction -> interaction.selectedSeason
            else -> ""
        }

    /**
     * This is recomputed on every access. track reads it before calling buildParams, so an
     * unmatched interaction throws IllegalArgumentException before any parameter is built and
     * nothing is sent.
     */
    private val eventType: ActionType
        get() {
            return when {
                interaction is AgeInteraction.StartChangingAge
                    || interaction is AgeInteraction.StartSetAge
                    || interaction is Interaction.MiveZoDropdownInteraction
                    || interaction is DownloadNotification.Show -> ActionType.Impression

                interaction is AgeInteraction.ConfirmSetAge
                    || interaction is AgeInteraction.ConfirmChangeAge
                    || interaction is Interaction.MiveZoInteraction
                    || interaction is AgeInteraction.ConfirmChangeAgeTv
                    || interaction is AgeInteraction.ConfirmSetAgeTv -> ActionType.Click

                else -> throw IllegalArgumentException("interaction=$interaction")
            }
        }

    companion object {
        private const val CLICK = "click"
        private const val FEATURE = "feature"
        private const val FEATURE_POPIN_AGE = "popin_choix_age"
        private const val FEATURE_POPIN_SEASON = "popin_choix_saison"
        private const val SEASON = "season"
    }
}
