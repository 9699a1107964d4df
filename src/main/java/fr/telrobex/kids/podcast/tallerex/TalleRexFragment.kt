/*
 * Shows a Compose screen that displays a loader until the catalog view model emits content, then
 * renders TalleRexScreen with the current audio id from the playable controller. The uiState field
 * is the bridge: onViewCreated writes each state from viewModel.observeStart() into it, and the
 * composition from onCreateView reads it and recomposes on each write. The controller is
 * initialised in onCreate, before any view exists. Its audioIdFlow is collected only while content
 * is shown.
 */
package fr.telrobex.kids.podcast.tallerex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.audio.TalleRexState
import app.audio.TalleRexState.Content
import app.audio.TalleRexState.Loading
import app.ui.component.OkooLoader
import app.ui.util.observeValues
import app.viewmodel.CatalogViewModel
import tallerex.TalleRexScreen
import podcast.player.PlayableController
import ui.theme2.OkooThemeDefault

class TalleRexFragment(
    viewModelFactory: ViewModelProvider.Factory,
    private val playableController: PlayableController,
) : Fragment() {

    /**
     * The view model is created lazily with the supplied factory and scoped to this fragment.
     */
    private val viewModel by viewModels<CatalogViewModel> { viewModelFactory }
    /**
     * The initial Loading value means the first frame shows the loader before the view model
     * emits. Because this is a fragment field, the last state survives view recreation.
     */
    private var uiState = mutableStateOf<TalleRexState>(Loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs once per fragment instance, not each time the view is rebuilt.
        playableController.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                OkooThemeDefault {
                    // remember only wraps the same field. Reading its inner value subscribes this
                    // composition to uiState, so each write from onViewCreated triggers
                    // recomposition.
                    val data = remember { mutableStateOf(uiState) }.value.value

                    when (data) {
                        is Loading -> {
                            OkooLoader(
                                modifier = Modifier
                                    .align(Alignment.TopCenter)
                            )
                        }

                        is Content -> {
                            TalleRexScreen(
                                data,
                                playableController.audioIdFlow.collectAsState().value
                            )
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.observeStart()
            .observeValues(viewLifecycleOwner) {
                uiState.value = it
            }
    }
}
