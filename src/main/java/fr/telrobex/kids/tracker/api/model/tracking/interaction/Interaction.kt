/*
 * Models user interactions as a sealed family of tracking events, each subtype holding the data
 * for one kind of interaction; some copy fields from media metadata when built, others add fixed
 * labels.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

sealed class Interaction : TrackingEvent {
    data class PlayRandomVideoInteraction(
        val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata
    ) : Interaction() {
        val feature: String = "bouton_commencer_regarder"
        /**
         * Copied once at construction; body properties are left out of the data class equals,
         * hashCode and toString, which use only videoTrackingMetadata.
         */
        val title: String = videoTrackingMetadata.contentTitle
        val contentType: String = videoTrackingMetadata.contentType
        val program: String = videoTrackingMetadata.program
    }

    data class ResumeVideoInteraction(
        val videoTrackingMetadata: MediaTrackingMetadata.VideoTrackingMetadata
    ) : Interaction() {
        val feature: String = "bouton_reprendre"
        val title: String = videoTrackingMetadata.contentTitle
        val contentType: String = videoTrackingMetadata.contentType
        val program: String = videoTrackingMetadata.program
    }

    data class ShareVideoGroupInteraction(
        val dynamicLink: String,
        val groupVideoTitle: String
    ) : Interaction() {
        /**
         * Fixed labels, the same on every instance and, being body properties, not compared by
         * equals.
         */
        val socialMedia: String = "copier_le_lien"
        val feature: String = "partage"
    }

    data class ProgramRatingInteraction(
        val videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
        val rating: Int
    ) : Interaction() {
        val actionValue: String = "notation"
        val feature: String = "popin_info"
    }

    data class MiveZoInteraction(
        val selectedSeason: String,
        val program: String
    ) : Interaction()

    /**
     * Same fields as MiveZoInteraction but a separate type, so instances of the two are
     * never equal.
     */
    data class MiveZoDropdownInteraction(
        val selectedSeason: String,
        val program: String
    ) : Interaction()

    /**
     * feature is a constructor property, so two instances with the same feature are equal.
     */
    data class PrimaryVideoGroupButtonVisibilityInteraction(val feature: String) : Interaction()

    /**
     * A single shared instance; zone and click are compile-time constants.
     */
    object OpenFavoritesInteraction : Interaction() {
        const val zone = "favoris"
        const val click = "favoris_vide"
    }
}
