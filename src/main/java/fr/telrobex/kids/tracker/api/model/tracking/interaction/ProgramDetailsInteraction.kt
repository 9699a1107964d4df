/*
 * Tracking events from a program details screen, each tied to one video's tracking metadata. The
 * sealed parent fixes the content type as "video", and each subclass fixes its own action text.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

sealed class ProgramDetailsInteraction(
    open val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata,
) : Interaction() {
    val contentType: String = "video"
    abstract val actionText: String

    /**
     * A download also carries the metadata of the video's group, next to the video's own metadata,
     * so both can be reported together.
     */
    data class DownloadVideo(
        val videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
        override val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata,
    ) : ProgramDetailsInteraction(videoTrackingMetadata) {
        override val actionText: String = "telecharger"
    }

    data class SelectPlaylistVideo(
        override val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata,
        val position: Int,
        val zone: String,
    ) : ProgramDetailsInteraction(videoTrackingMetadata) {
        override val actionText: String = "vignette"
    }
}
