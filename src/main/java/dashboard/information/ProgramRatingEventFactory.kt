/*
 * Wraps video group tracking metadata and a rating value into a ProgramRatingInteraction tracking
 * event, passing the rating through unchecked.
 */
package dashboard.information

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction

class ProgramRatingEventFactory {

    fun createRatingInteraction(videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
                                rating: Int): Interaction.ProgramRatingInteraction {
        return Interaction.ProgramRatingInteraction(videoGroupTrackingMetadata, rating)
    }
}
