/*
 * Turns a catalog Campaign into a participation menu model. It copies the campaign's text and
 * background colours and gives each campaign interaction a button whose click reports a
 * floating-button child interaction through the injected TrackingSender.
 */
package app.campaign

import app.catalog.Campaign
import app.participation.ParticipationMenuUiModel
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FloatingActionButtonInteraction
import tracking.TrackingSender
import ui.model.ActionButton

class CampaignMapper(private val executor: TrackingSender) {
    /**
     * Mapping itself tracks nothing. Each button's lambda captures its action and calls track only
     * when run, passing the label id both inside the event and as the second argument.
     */
    fun createCampaign(campaign: Campaign) = ParticipationMenuUiModel(
        textColor = campaign.textColor,
        backgroundColor = campaign.backgroundColor,
        interactions = campaign.interactions.map { action ->
            ActionButton(
                text = action.text,
                execute = {
                    executor.track(
                        FloatingActionButtonInteraction.FloatingButtonChildInteraction(
                            imageId = action.imageId,
                            interactionLabelId = action.interactionLabelId
                        ),
                        action.interactionLabelId
                    )
                }
            )
        }
    )

}
