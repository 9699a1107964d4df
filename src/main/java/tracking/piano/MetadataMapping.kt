/*
 * Turns media tracking metadata into flat maps of tracking property names and values, and renders
 * a boolean as "on" or "off". Each function is a pure mapping that keeps no state.
 */
package tracking.piano

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

/**
 * Each key takes one metadata field; only contentId is converted with toString, and the others are
 * used as they are.
 */
fun MediaTrackingMetadata.AudioTrackingMetadata.audioMetadataMap(): Map<String, String> = mapOf(
    "content_title" to contentTitle,
    "content_type" to contentType,
    "content_id" to contentId.toString(),
    "content_format" to contentFormat,
    "content_status" to contentStatus,
    "season" to season,
    "audiomeans_id" to audioMeansId
)

/**
 * The subtype picks the keys: programs yield only "program", while collections and podcasts yield
 * the same title and type keys.
 */
fun MediaTrackingMetadata.VideoGroupTrackingMetadata.videoGroupMetadataMap() = when (this) {
    is MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata -> mapOf(
        "program" to this.program,
    )

    is MediaTrackingMetadata.VideoGroupTrackingMetadata.CollectionTrackingMetadata -> mapOf(
        "content_title" to this.contentTitle,
        "content_type" to this.contentType,
    )

    is MediaTrackingMetadata.VideoGroupTrackingMetadata.PodcastTrackingMetadata -> mapOf(
        "content_title" to this.contentTitle,
        "content_type" to this.contentType,
    )
}

fun MediaTrackingMetadata.VideoTrackingMetadata.videoMetadataMap() = mapOf(
    "content_title" to contentTitle,
    "content_type" to contentType,
)

/**
 * The result has three keys: the two from videoMetadataMap plus "program".
 */
fun MediaTrackingMetadata.VideoTrackingMetadata.videoMetadataWithProgram() = videoMetadataMap() + (
    "program" to program
)

fun onOff(isEnabled: Boolean): String = if (isEnabled) {
    "on"
} else {
    "off"
}
