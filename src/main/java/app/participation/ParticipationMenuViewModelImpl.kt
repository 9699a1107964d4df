/*
 * Loads campaign data for a menu id, maps it to a UI model and publishes it through a flow. The
 * same object acts as the tracking sender handed to the mapper. Its track method therefore
 * receives each interaction from the mapped menu. It records the event and then opens the action
 * URL through the player commands.
 */
package app.participation

import app.campaign.CampaignMapperFactory
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import domain.usecases.GetCampaignDataUseCase
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import tracking.TrackingSender

class ParticipationMenuViewModelImpl (
    private val getCampaignDataUseCase: GetCampaignDataUseCase,
    private val eventTracker: TrackingEventSender,
    private val appStateMachine: PlayerCommands,
    private val mapperFactory: CampaignMapperFactory,
    private val coroutineScope : CoroutineScope): ParticipationMenuRepository ,
    TrackingSender {

    private val menuState = JobLauncher(coroutineScope)

    /**
     * The event is recorded before the URL is opened, so tracking is sent even if navigation takes
     * the user away.
     */
    override fun track(event: TrackingEvent, actionUrl: String) {
        eventTracker.trackEvent(event)
        appStateMachine.openUrl(actionUrl)
    }


    /**
     * A cold flow: nothing is loaded until it is collected, and each collector triggers its own
     * fetch.
     */
    override fun observeMenu(id: Long): Flow<ParticipationMenuUiModel?> = flow {
        val menuCampaign = getCampaignDataUseCase.getCampaignData(id = id)

        // The mapper reports interactions back through this view model
        val uiModel: ParticipationMenuUiModel? = menuCampaign?.let { campaign ->
            eventTracker.trackEvent(TrackingEvent.Screen.FloatingButtonScreen)
            mapperFactory.create(this@ParticipationMenuViewModelImpl).createCampaign(campaign)
        }

        // Exactly one value is emitted per collection; a missing campaign emits null and sends no
        // tracking.
        emit(uiModel)
    }

}
