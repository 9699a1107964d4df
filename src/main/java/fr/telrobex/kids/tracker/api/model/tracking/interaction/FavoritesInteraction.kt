/*
 * Describes favorite actions on a video group as a closed set of cases, each pairing the group's
 * tracking metadata with an action value fixed by its type.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata.VideoGroupTrackingMetadata

sealed class FavoritesInteraction(
    open val videoGroupTrackingMetadata: VideoGroupTrackingMetadata,
    open val actionValue: String
) : Interaction() {

    /**
     * actionValue is not in the data class constructor, so equals, hashCode and copy ignore it;
     * since it is fixed for each case, nothing is lost.
     */
    data class Add(override val videoGroupTrackingMetadata: VideoGroupTrackingMetadata) :
        FavoritesInteraction(
            videoGroupTrackingMetadata = videoGroupTrackingMetadata,
            actionValue = "favori_ajout"
        )

    data class Remove(override val videoGroupTrackingMetadata: VideoGroupTrackingMetadata) :
        FavoritesInteraction(
            videoGroupTrackingMetadata = videoGroupTrackingMetadata,
            actionValue = "favori_retrait"
        )

    data class ClickOnLabel(override val videoGroupTrackingMetadata: VideoGroupTrackingMetadata) :
        FavoritesInteraction(
            videoGroupTrackingMetadata = videoGroupTrackingMetadata,
            actionValue = "favori_label"
        )
}
