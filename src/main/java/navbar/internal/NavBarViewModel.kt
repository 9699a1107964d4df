/*
 * Feeds the navbar its screen states from the app state flow and acts as the executor for the
 * buttons inside them, so back, change-age and cast presses land back here.
 */
package navbar.internal

import cast.CastState
import cast.Caster
import app.catalog.AppEvent
import app.playerscreen.NavBarResourcesProvider
import app.playerscreen.ScreenState
import app.playerscreen.ScreenViewModel
import app.sound.PlaySoundUseCase
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import app.utils.JobLauncher
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class NavBarViewModel(
    private val appStateMachine: PlayerCommands,
    private val resourcesProvider: NavBarResourcesProvider,
    private val playSoundUseCase: PlaySoundUseCase,
    private val eventTracker: TrackingEventSender,
    private val caster: Caster?,
    private val navBarMapperFactory: NavBarStateMapperFactory,
    private val coroutineScope: CoroutineScope
) : ScreenViewModel, NavBarExecutor {
    
    private val actionQueue = JobLauncher(coroutineScope)
    private var castConnected: Boolean = false
    
    // A fresh mapper per app state; states mapped to null are not emitted
    override val state: Flow<ScreenState> = appStateMachine.stateFlow.mapNotNull { appState ->
        val mapper = createStateMapper()
        mapper.mapState(appState)
    }
    
    override fun setEnabled(enabled: Boolean) {
        // Stored inverted: setEnabled(false) marks cast as connected, after which goBack plays its
        // sound but no longer releases the state machine.
        castConnected = !enabled
    }
    
    // NavBarExecutor implementation
    override fun goBack() {
        // The sound is played first, and the release follows in the same launched block.
        launch {
            playSoundUseCase.play(AppEvent.PreschoolNotificationEvent(resourcesProvider.soundResId))
            if (!castConnected) {
                appStateMachine.release()
            }
        }
    }
    
    override fun startChangingAge() {
        appStateMachine.startChangingAge()
    }
    
    override fun trackEvent(event: TrackingEvent) {
        // Only cast interactions are tracked; any other event is dropped.
        val interaction = event as? CastInteraction ?: return
        // False when there is no caster or its state is anything but Connected.
        interaction.setCastConnected(caster?.castState?.value == CastState.Connected)
        eventTracker.trackEvent(interaction)
    }
    
    fun launch(block: suspend () -> Unit) {
        actionQueue.launch(block)
    }
    
    private fun createStateMapper(): NavBarStateMapper {
        // Passes this view model as the executor, tying each built button to its handlers.
        return navBarMapperFactory.createStateMapper(this)
    }
}
