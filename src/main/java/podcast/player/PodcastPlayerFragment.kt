/*
 * Hosts an audio player screen in a fragment whose Compose content shows a loader until the
 * connection view model publishes a loaded audio list. onStart forwards each published state into
 * a MutableState field, and the composition reads it to switch from the loader to the player. Once
 * loaded, the composition starts playback through the PlayableController, collects its playing,
 * position and index flows, and turns controller events into the actions of the current item. The
 * player's sliding state from the view model sets the background dimming and the toolbar height.
 */
package podcast.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.state.PlayerUiState
import app.ui.component.OkooLoader
import app.ui.component.OkooToolbar
import app.ui.component.ToolBarButtonAction
import app.ui.util.observeValues
import app.viewmodel.ConnectionViewModel
import podcast.player2.AudioPlayerState
import fr.telrobex.zouzous.R
import ui.theme2.OkooThemeDefault

/**
 * Because the constructor takes arguments, the framework can only recreate this fragment through a
 * fragment factory that supplies the view model factory and the controller.
 */
class PodcastPlayerFragment(
    viewModelFactory: ViewModelProvider.Factory,
    private val playableController: PlayableController,
) : Fragment() {
    /**
     * The view model is scoped to this fragment and built by the injected factory.
     */
    private val viewModel: ConnectionViewModel by viewModels { viewModelFactory }
    /**
     * Starts as EmptyState so the first frame shows the loader; onStart replaces the value, and
     * composition reads it.
     */
    private var uiState: MutableState<AudioPlayerState> =
        mutableStateOf<AudioPlayerState>(AudioPlayerState.EmptyState)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle rather than the fragment's, so it
        // is disposed when the view is destroyed.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        setContent {
            // Sliding fraction from 0 (collapsed or hidden) to 1 (expanded); it is written during
            // composition further down.
            var slidingProgress by remember {
                mutableStateOf(0F)
            }
            // Animates toward black at the current fraction, so a progress of 0.5 fades the
            // background toward half-opaque black instead of jumping to it.
            val backgroundColor by animateColorAsState(
                Color.Black.copy(alpha = slidingProgress),
                label = "backgroundColor",
            )
            OkooThemeDefault(backgroundColor = backgroundColor) {
                // This wraps the fragment's MutableState itself, so reading .value below
                // subscribes to the field that onStart writes, and each new state recomposes this
                // block.
                val rememberedUiState by remember {
                    mutableStateOf(uiState)
                }
                when (val uiStateValue = rememberedUiState.value) {
                    is AudioPlayerState.EmptyState -> OkooLoader(
                        modifier = Modifier.align(
                            Alignment.Center,
                        ),
                    )

                    is AudioPlayerState.LoadedState -> {
                        // Yields the player's expanded, collapsed, hidden or sliding mode, which
                        // is mapped to slidingProgress below.
                        val playerUiState by viewModel.eventFlow.collectAsState()
                        // An initial value is given here, so the player is shown as paused until
                        // the flow first emits.
                        val isAudioPlaying by playableController.isAudioPlayingState.collectAsState(
                            initial = false,
                        )
                        val currentPosition by playableController.positionFlow.collectAsState()
                        val currentIndex by playableController.currentIndexFlow.collectAsState()
                        // Keyed on the loaded state, so it restarts whenever a new state arrives.
                        // currentIndex is a delegated state, so each event reads the
                        // index current at that moment.
                        LaunchedEffect(uiStateValue) {
                            // Load audios and set current position
                            playableController.playAudios(
                                uiStateValue.data.audios,
                                uiStateValue.data.currentAudioSelected,
                            )

                            // Listen for audioPlayer events
                            playableController.audioEventFlow.collect { event ->
                                val currentItem = uiStateValue.data.audios[currentIndex]
                                // Each controller command runs an action on the item at the
                                // current index, not on the whole list.
                                when (event) {
                                    PlayerCommand.PlayCommand ->
                                        currentItem.actionAutoNext.execute()

                                    PlayerCommand.PauseCommand ->
                                        currentItem.actionNotificationNext.execute()

                                    PlayerCommand.StopCommand ->
                                        currentItem.actionNotificationPrevious.execute()
                                }
                            }
                        }
                        // Restarts whenever the playing flag changes, so the view model's playing
                        // flag follows the controller's.
                        LaunchedEffect(isAudioPlaying) {
                            applyPlayState(isPlaying = isAudioPlaying)
                        }
                        // Stops composing the player when the index falls past the list, for
                        // example index 3 in a three-item list, so the callbacks below never index
                        // out of range. The effects above are declared before this check and still
                        // run.
                        if (currentIndex >= uiStateValue.data.audios.size) {
                            return@OkooThemeDefault
                        }
                        // Written during composition. Sliding at 0.4 gives a toolbar 19.2dp high
                        // and a 40% black background, Expanded gives 48dp, and Collapsed or Hidden
                        // gives 0dp.
                        slidingProgress = when (val state = playerUiState) {
                            is PlayerUiState.Sliding -> state.progress

                            is PlayerUiState.Expanded -> 1F

                            is PlayerUiState.Collapsed, is PlayerUiState.Hidden -> 0F
                        }

                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            OkooToolbar(
                                modifier = Modifier
                                    .height((48 * slidingProgress).dp),
                                leftButton = ToolBarButtonAction(
                                    R.drawable.ic_back_audioplayer,
                                    stringResource(R.string.a11y_toolbar_player_btn_collapse),
                                    action = {
                                        requireActivity().onBackPressed()
                                    },
                                ),
                            )

                            // Copies the current fraction once, so the screen receives a plain
                            // value for this composition.
                            val progress = slidingProgress

                            PodcastPlayerScreen(
                                uiState = uiStateValue.data,
                                showPlay = isAudioPlaying,
                                currentIndex = currentIndex,
                                position = currentPosition,
                                progress = progress,
                                onPrevious = {
                                    playableController.setIgnoreSeek(true)
                                    playableController.seekToPrevious()
                                    uiStateValue.data.audios[currentIndex].actionPrevious.execute()
                                },
                                onPlayPause = {
                                    if (isAudioPlaying) {
                                        // Sets the model's playing flag before the controller
                                        // changes, so the UI state leads the player. The
                                        // isAudioPlaying effect writes the flag again once the
                                        // flow reports the change.
                                        applyPlayState(isPlaying = false)
                                        playableController.pausePlayback()
                                    } else {
                                        applyPlayState(isPlaying = true)
                                        playableController.startPlayback()
                                    }
                                    uiStateValue.data.actionPlayPause.execute()
                                },
                                onNext = {
                                    playableController.setIgnoreTransition(true)
                                    playableController.seekToNext()
                                    uiStateValue.data.audios[currentIndex].actionNext.execute()
                                },
                                onItemSelect = { position ->
                                    playableController.skipToIndex(position)
                                    uiStateValue.data.audios[position].actionSelect.execute()
                                },
                                onSelect = {
                                    applyPlayState(isPlaying = isAudioPlaying)
                                    viewModel.model.expandPlayer()
                                },
                                onSlideValueChange = { seek ->
                                    playableController.seekTo(seek)
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Observes with the view's lifecycle owner, so updates stop when the view is destroyed. It
     * then asks the view model to refresh, which supplies the state that replaces EmptyState.
     */
    override fun onStart() {
        super.onStart()
        viewModel.observeState().observeValues(lifecycleOwner = viewLifecycleOwner) {
            uiState.value = it
        }
        viewModel.refresh()
    }

    /**
     * The single place that pushes the playing flag to the view model's model. Both the effect and
     * the button callbacks use it.
     */
    private fun applyPlayState(isPlaying: Boolean) {
        viewModel.model.setPlaying(isPlaying)
    }
}
