/*
 * When the view hands over its player, reads the router's last player input, playlist and row,
 * starts playback and publishes the row as items. The router must already hold the input before
 * setPlayerLifecycle runs. The playlist kept at that moment is what onCleared reports to the
 * watch-next use case.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.Playlist
import app.domain.videoviewed.SetVideoToWatchNextUseCase
import app.player3.PlayerConsent
import coordinator.Router
import errors.ErrorState
import fr.telrobex.kids.presentation.features.player.PlayerViewState
import fr.telrobex.kids.tv.R
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lanvilio.FtvTrackingMapper
import playback.PlayerLifecycle

/**
 * The TV player screen: plays the video last chosen (the router's player input) once the screen's
 * player is bound, and lists the other cards of its row for the tunnel.
 */
class TvViewModel(private val router: Router, private val setVideoToWatchNext: SetVideoToWatchNextUseCase) : ViewModel() {

    private val playerViewStates = MutableLiveData<PlayerViewState>(PlayerViewState.Idle)
    private val errorStates = MutableLiveData<ErrorState>()

    /** The videos of the row of the video played, that one current. */
    private var played: Playlist? = null

    fun playerViewStates(): LiveData<PlayerViewState> = playerViewStates

    fun errorStates(): LiveData<ErrorState> = errorStates

    fun setPlayerLifecycle(player: PlayerLifecycle) {
        val input = router.lastPlayerInput
        // With no input the screen shows Empty plus an error message, nothing plays, and nothing
        // is kept for watch-next.
        if (input == null) {
            playerViewStates.value = PlayerViewState.Empty
            errorStates.value = ErrorState(R.string.tv_player_nothing_to_play)
            return
        }
        // the controls' description shows the video's program under its title, as its card does
        val video = FtvVideo.createFromId(input.videoId).apply {
            title = input.title
            // A missing playlist or current video leaves the additional title null.
            additionalTitle = router.lastPlaylist?.currentVideo?.programTitle
        }
        player.play(FtvVideoSession(video, FtvTrackingMapper.toConsent(NO_CONSENT)))
        // Kept once play has started, so onCleared reports this playlist even if the router's
        // property later points elsewhere.
        played = router.lastPlaylist
        val row = router.lastPlayerRow
        // An empty row shows Empty even though the video plays.
        playerViewStates.value = if (row.isEmpty()) PlayerViewState.Empty else PlayerViewState.Items(row)
    }

    /** The player screen is left: the video watched goes to the launcher's Watch Next row, the next of its row after it. */
    override fun onCleared() {
        // Nothing is reported when no video was played.
        val playlist = played ?: return
        // A new IO scope, because viewModelScope is already cancelled by the time onCleared runs;
        // this write is tied to no lifecycle.
        CoroutineScope(Dispatchers.IO).launch { setVideoToWatchNext.run(playlist.currentVideo, playlist) }
    }

    private companion object {
        /** No consent store is joined to the TV player: its trackers run as refused. */
        val NO_CONSENT = PlayerConsent(pianoConsent = false, estatConsent = false, youboraConsent = false)
    }
}
