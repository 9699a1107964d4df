/*
 * Turns one tracker-API Interaction into a single Piano event, classifying it as an impression or
 * a click and flattening its fields into string parameters. The action type is resolved once when
 * the object is built, while the parameter map is rebuilt on every track call. Each field helper
 * returns an empty string for interactions that do not carry that field. buildParams then merges
 * optional video metadata, drops empty values and slugifies the rest.
 */
package app.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.interaction.FavoritesInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction.PlayRandomVideoInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction.PrimaryVideoGroupButtonVisibilityInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction.ProgramRatingInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction.ResumeVideoInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction.ShareVideoGroupInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.VideoGroupDescriptionInteraction
import tracking.event.EventPayload
import tracker.slugify
import tracking.piano.PianoTracker2
import tracking.piano.videoMetadataWithProgram

class GenericInteractionEvent(
    private val interaction: Interaction,
) : TrackableEvent {

    /**
     * Evaluated in the constructor, so an unsupported interaction throws IllegalArgumentException
     * when the event is created, not when it is tracked.
     */
    private val type: ActionType = resolveType()

    override fun track(tracker: PianoTracker2) = tracker.sendEvent(EventPayload(type.value, buildParams()))

    private fun resolveType(): ActionType =
        if (interaction is VideoGroupDescriptionInteraction || interaction is PrimaryVideoGroupButtonVisibilityInteraction) {
            ActionType.Impression
        } else if (interaction is ProgramRatingInteraction || interaction is FavoritesInteraction
            || interaction is ShareVideoGroupInteraction || interaction is ResumeVideoInteraction || interaction is PlayRandomVideoInteraction
        ) {
            ActionType.Click
        } else {
            throw IllegalArgumentException("interaction=$interaction")
        }

    /**
     * Metadata is appended with plus, so a metadata key equal to one of the five base keys
     * replaces the base value. Filtering runs after the merge, so for example a
     * FavoritesInteraction ends up with only its click key, since feature, position, social_media
     * and zone are all empty for it.
     */
    private fun buildParams(): Map<String, String> {
        return mapOf(
            "feature" to feature(),
            "position" to rating(),
            "click" to actionValue(),
            "social_media" to socialMedia(),
            "zone" to zone(),
        ).plus(buildMetadata())
            .filterValues { it.isNotEmpty() }
            .mapValues { it.value.slugify() }
    }

    private fun feature() = when (interaction) {
        is VideoGroupDescriptionInteraction -> interaction.feature
        is ProgramRatingInteraction -> interaction.feature
        is ShareVideoGroupInteraction -> interaction.feature
        is PlayRandomVideoInteraction -> interaction.feature
        is ResumeVideoInteraction -> interaction.feature
        is PrimaryVideoGroupButtonVisibilityInteraction -> interaction.feature
        else -> ""
    }

    /**
     * Sent under the position key; for example a rating of 4 becomes the string "4".
     */
    private fun rating() = when (interaction) {
        is ProgramRatingInteraction -> interaction.rating.toString()
        else -> ""
    }

    private fun actionValue() = when (interaction) {
        is ProgramRatingInteraction -> interaction.actionValue
        is FavoritesInteraction -> interaction.actionValue
        else -> ""
    }

    private fun socialMedia() = when (interaction) {
        is ShareVideoGroupInteraction -> interaction.socialMedia
        else -> ""
    }

    private fun zone() = when (interaction) {
        is VideoGroupDescriptionInteraction -> interaction.zone
        else -> ""
    }

    private fun buildMetadata(): Map<String, String> = when (interaction) {
        is ResumeVideoInteraction -> interaction.videoTrackingMetadata.videoMetadataWithProgram()
        is PlayRandomVideoInteraction -> interaction.videoTrackingMetadata.videoMetadataWithProgram()
        else -> emptyMap()
    }
}
