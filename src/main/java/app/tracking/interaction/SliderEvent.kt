/*
 * Maps a slider interaction to a Piano event: a seen slider is an impression, and selecting an
 * item or loading more programs are clicks. Parameters come from the zone every slider interaction
 * carries, plus a click label, a one-based position, a content id and media metadata that exist
 * only when an item was selected. The media metadata helper is chosen by the item's kind: video
 * group, video or audio.
 */
package app.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SliderInteraction
import tracking.event.EventPayload
import tracker.slugify
import tracking.piano.PianoTracker2
import tracking.piano.audioMetadataMap
import tracking.piano.videoGroupMetadataMap
import tracking.piano.videoMetadataWithProgram

class SliderEvent(private val interaction: SliderInteraction) : TrackableEvent {

    override fun track(tracker: PianoTracker2) =
        tracker.sendEvent(EventPayload(actionType().value, buildParams()))

    /**
     * These whens have no else branch, so each must list every SliderInteraction subtype and a new
     * subtype has to be added to all of them.
     */
    private fun actionType(): ActionType = when (interaction) {
        is SliderInteraction.SelectMediaInSlider -> ActionType.Click
        is SliderInteraction.SliderSeenInteraction -> ActionType.Impression
        is SliderInteraction.LoadMoreProgramsInteraction -> ActionType.Click
    }

    private fun buildParams(): Map<String, String> {
        return mapOf(
            "click" to clickLabel(),
            "zone" to zone(),
            "position" to position(),
            "content_id" to contentId()
        ).plus(itemMetadata())
            .filterValues { it.isNotEmpty() }
            .mapValues { it.value.slugify() }
    }

    private fun zone(): String = interaction.zone

    private fun clickLabel(): String = when (interaction) {
        is SliderInteraction.SliderSeenInteraction -> ""
        is SliderInteraction.SelectMediaInSlider -> "vignette"
        is SliderInteraction.LoadMoreProgramsInteraction -> "plus_de_heros"
    }

    private fun position(): String = when (interaction) {
        // L'index 0 représente le 1er résultat donc on ajoute 1
        is SliderInteraction.SelectMediaInSlider -> (interaction.positionInSlider + 1).toString()
        is SliderInteraction.SliderSeenInteraction -> ""
        is SliderInteraction.LoadMoreProgramsInteraction -> ""
    }

    /**
     * Video groups yield an empty id, so content_id is dropped for them, while video and audio
     * items send their contentId converted with toString.
     */
    private fun contentId() = if (interaction is SliderInteraction.SelectMediaInSlider) {
        when (val item = interaction.item) {
            is MediaTrackingMetadata.VideoGroupTrackingMetadata -> ""
            is MediaTrackingMetadata.VideoTrackingMetadata -> item.contentId.toString()
            is MediaTrackingMetadata.AudioTrackingMetadata -> item.contentId.toString()
        }
    } else {
        ""
    }

    /**
     * Only SelectMediaInSlider carries an item, so the other two interactions add no metadata
     * keys.
     */
    private fun itemMetadata() = if (interaction is SliderInteraction.SelectMediaInSlider) {
        mediaMetadata(interaction)
    } else {
        emptyMap()
    }

    private fun mediaMetadata(interaction: SliderInteraction.SelectMediaInSlider) = when (val item = interaction.item) {
        is MediaTrackingMetadata.VideoGroupTrackingMetadata -> item.videoGroupMetadataMap()
        is MediaTrackingMetadata.VideoTrackingMetadata -> item.videoMetadataWithProgram()
        is MediaTrackingMetadata.AudioTrackingMetadata -> item.audioMetadataMap()
    }

    companion object
}
