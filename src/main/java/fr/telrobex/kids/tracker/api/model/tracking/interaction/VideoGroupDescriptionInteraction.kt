/*
 * Tracking events for clicks in a program description, tied to the program's group metadata. The
 * parent fixes the feature value, and each subclass fixes the zone it passes up, so callers only
 * supply the metadata.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata

sealed class VideoGroupDescriptionInteraction(
    open val videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
    val zone: String,
) : Interaction() {
    val feature: String = "description_programme"

    data class ClickOnInfo(
        override val videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
    ) : VideoGroupDescriptionInteraction(videoGroupTrackingMetadata, "info")

    data class ClickOnSeeMore(
        override val videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
    ) : VideoGroupDescriptionInteraction(videoGroupTrackingMetadata, "voir_plus")
}
