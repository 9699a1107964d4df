/*
 * Turns screen requests into AppState moves, and keeps the last player input, row and playlist
 * chosen through play. Screen requests also fire a unit signal first. Popups travel on their own
 * flow, apart from the state.
 */
package coordinator

import app.catalog.Playlist
import appstate.AppState
import content.HomeItem
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.app.internal.PopupViewState
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import playback.PlayerInput

/**
 * Where the TV screens ask to go. A request made by a screen (not by a state change) is announced
 * first on [navigationRequests], so the activity can go back instead of stacking the destination
 * again.
 */
class Router(private val appState: AppState) {

    /**
     * No replay: a signal reaches only collectors active when it is sent, and with no collector it
     * is dropped. The extra buffer lets tryEmit succeed without suspending while collectors lag,
     * up to 8 pending.
     */
    private val requests = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    private val popups = MutableSharedFlow<PopupViewState>(extraBufferCapacity = 8)

    var lastPlayerInput: PlayerInput? = null
        private set

    /** The other cards of the row the last video was chosen in (the player's tunnel). */
    var lastPlayerRow: List<HomeItem> = emptyList()
        private set

    /** The catalogue's videos of that row, the chosen one current (for Watch Next). */
    var lastPlaylist: Playlist? = null
        private set

    fun navigationRequests(): Flow<Unit> = requests

    fun popups(): Flow<PopupViewState> = popups

    /**
     * The signal is emitted before the state move. play and showError skip it, so their moves
     * arrive as state changes only.
     */
    private fun request(state: AppViewState) {
        requests.tryEmit(Unit)
        appState.moveTo(state)
    }

    fun openHome() = request(AppViewState.Home)

    fun openBrowse() = request(AppViewState.Browse)

    fun openSearch() = request(AppViewState.Search)

    fun openSettings(pageId: Serializable) = request(AppViewState.Settings(pageId))

    fun openProfile() = request(AppViewState.Profile)

    fun openMediaGroup(mediaGroupId: Serializable, presetVideoId: String? = null) =
        request(AppViewState.MediaGroup(mediaGroupId, presetVideoId))

    /** The player opens over the current screen; the state comes back to Ready once it shows. */
    fun play(input: PlayerInput, row: List<HomeItem> = emptyList(), playlist: Playlist? = null) {
        // The three are overwritten together on each play, so they always describe the same
        // choice; a play with the defaults clears the row and the playlist.
        lastPlayerInput = input
        lastPlayerRow = row
        lastPlaylist = playlist
        // Two moves back to back, so current ends as Ready and a collector that subscribes later
        // replays only Ready, never Player.
        appState.moveTo(AppViewState.Player)
        appState.moveTo(AppViewState.Ready)
    }

    /** The content could not be loaded: the technical error shows (its retry goes back home). */
    fun showError() {
        appState.moveTo(AppViewState.Error)
    }

    fun showPopup(popup: PopupViewState) {
        // A popup sent while nobody collects is dropped, since this flow has no replay.
        popups.tryEmit(popup)
    }
}
