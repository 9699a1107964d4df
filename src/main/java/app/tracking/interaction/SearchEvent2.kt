/*
 * Builds the click event for a search-screen interaction, always sending the click text and the
 * screen's page state. It adds whichever of toggle, position, keyword, zone and selected-item
 * metadata the concrete SearchInteraction subtype supplies. Helpers return empty strings or maps
 * for subtypes that lack a field, and buildParams merges, drops empties and slugifies in one pass.
 * The same raw position indexes the result list for metadata, while the sent position is shifted
 * by one.
 */
package app.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction
import tracking.event.EventPayload
import tracker.slugify
import tracking.piano.PianoTracker2
import tracking.piano.videoGroupMetadataMap
import tracking.piano.videoMetadataMap
import tracking.piano.onOff

class SearchEvent2(private val interaction: SearchInteraction) : TrackableEvent {

    override fun track(tracker: PianoTracker2) =
        tracker.sendEvent(EventPayload(ActionType.Click.value, buildParams()))

    private fun buildParams(): Map<String, String> {
        // Destructured first so the name and status land under separate keys; for every
        // interaction except OnlyDownloadableFilter both are empty and are filtered out.
        val (toggleName, toggleStatus) = toggle()
        return mapOf(
            "click" to interaction.click,
            "page_state" to interaction.screen.pageState,
            "toggle_name" to toggleName,
            "toggle_status" to toggleStatus,
            "position" to position(),
            "ise_keyword" to iseKeyword(),
            "zone" to zone(),
        ).plus(videoMetadata())
            .filterValues { it.isNotEmpty() }
            .mapValues { it.value.slugify() }
    }

    /**
     * Example: a raw position of 2 is sent as "3"; the unshifted 2 is what videoMetadata uses as
     * the list index.
     */
    private fun position() = when (interaction) {
        is SearchInteraction.SelectUnsearchedProgram -> (interaction.position + 1).toString()
        // L'index 0 représente le 1er résultat donc on ajoute 1
        is SearchInteraction.SelectVideoGroupResult -> (interaction.position + 1).toString()
        is SearchInteraction.SelectUnsearchedHistoryTv -> (interaction.position + 1).toString()
        is SearchInteraction.SelectUnsearchedProgramTv -> (interaction.position + 1).toString()
        is SearchInteraction.SelectVideoResultTv -> (interaction.position + 1).toString()
        is SearchInteraction.SelectSuggestionTv -> (interaction.position + 1).toString()
        else -> ""
    }

    private fun iseKeyword() = when (interaction) {
        is SearchInteraction.SelectVideoGroupResult -> interaction.ise_keyword
        is SearchInteraction.SelectVideoResultTv -> interaction.ise_keyword
        else -> ""
    }

    private fun toggle(): Pair<String, String> = when (interaction) {
        is SearchInteraction.OnlyDownloadableFilter -> Pair(
            interaction.toggleName,
            onOff(interaction.isEnabled)
        )

        else -> Pair("", "")
    }

    /**
     * Indexes the list with the raw position, so that position must lie within videoGroups or
     * videos, otherwise the list access throws; SelectVideoResultTv is the one case that reads
     * videos instead of videoGroups.
     */
    private fun videoMetadata(): Map<String, String> {
        return when (interaction) {
            is SearchInteraction.SelectUnsearchedProgram -> interaction.videoGroups[interaction.position].videoGroupMetadataMap()
            is SearchInteraction.SelectVideoGroupResult -> interaction.videoGroups[interaction.position].videoGroupMetadataMap()
            is SearchInteraction.SelectSuggestionTv -> interaction.videoGroups[interaction.position].videoGroupMetadataMap()
            is SearchInteraction.SelectUnsearchedHistoryTv -> interaction.videoGroups[interaction.position].videoGroupMetadataMap()
            is SearchInteraction.SelectUnsearchedProgramTv -> interaction.videoGroups[interaction.position].videoGroupMetadataMap()
            is SearchInteraction.SelectVideoResultTv -> interaction.videos[interaction.position].videoMetadataMap()
            else -> emptyMap()
        }
    }

    private fun zone() = when (interaction) {
        is SearchInteraction.SelectUnsearchedHistoryTv -> interaction.zone
        is SearchInteraction.SelectUnsearchedProgramTv -> interaction.zone
        is SearchInteraction.SelectSuggestionTv -> interaction.zone
        else -> ""
    }
}
