/*
 * Turns the app state stream into menu states, hides the menu while the mini player is shown, and
 * forwards each entry selection to one state machine call. The mapper is built once at
 * construction and receives this view model. Focus requests reach collectors through a shared
 * flow, emitted via the job launcher.
 */
package menu

import app.menu.MenuMapper
import app.menu.StartMenuActionFactory
import app.state.PlayerCommands
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class MenuViewModelImpl(
    private val appStateMachine: PlayerCommands,
    private val mapperFactory: StartMenuActionFactory,
    private val coroutineScope: CoroutineScope
) : MenuViewModel, MenuInteractions {
    private val actionQueue = JobLauncher(coroutineScope)
    
    private val mapper: MenuMapper = createMapper()
    
    /**
     * Starts as false, so the menu shows until a caller reports the mini player as visible; a
     * StateFlow ignores a repeat of its current value.
     */
    private val miniPlayerState = MutableStateFlow(false)
    
    /**
     * With no replay and no extra buffer, an emit waits for every current collector, and the
     * request is lost when nothing is collecting.
     */
    override val focusRequests = MutableSharedFlow<Unit>(
        replay = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    
    /**
     * Recomputed each time either source emits; null results from the mapper are dropped, so
     * collectors keep the previous menu state.
     */
    override val state: Flow<MenuState> =
        combine(
            appStateMachine.stateFlow,
            miniPlayerState
        ) { appState, miniPlayerVisible ->
            // The menu is hidden while the mini player is shown
            if (miniPlayerVisible) {
                return@combine MenuState.Hidden
            }
            mapper.map(appState)
        }.mapNotNull { it }
    
    override fun onEntrySelected(menuEntryType: MenuEntryType) {
        when (menuEntryType) {
            MenuEntryType.Home -> appStateMachine.close()
            MenuEntryType.Search -> appStateMachine.setMuted(false)
            MenuEntryType.Settings -> appStateMachine.toggleShuffle()
            MenuEntryType.Downloads -> appStateMachine.startDownloads()
            MenuEntryType.Audios -> appStateMachine.skipPrevious()
            MenuEntryType.ChangeAge -> appStateMachine.startChangingAge()
        }
    }
    
    override fun updateMiniPlayerState(visible: Boolean) {
        coroutineScope.launch {
            miniPlayerState.emit(visible)
        }
    }
    
    override fun focus() {
        enqueue {
            focusRequests.emit(Unit)
        }
    }
    
    fun enqueue(block: suspend () -> Unit) {
        actionQueue.launch(block)
    }
    
    private fun createMapper(): MenuMapper {
        return mapperFactory.create(this)
    }
}
