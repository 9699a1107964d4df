/*
 * Shows a podcast list with Jetpack Compose inside a fragment, choosing between a loader, an empty
 * message and the list screen from a PodcastListState. That state sits in a fragment-level
 * MutableState that starts as LoadingState. onCreateView sets up composition that reads this
 * holder, and onViewCreated subscribes to the view model's observeStart stream and writes each
 * emitted value into it, which recomposes the screen. Both views and the subscription depend on
 * the fragment calling onCreateView before onViewCreated.
 */
package fr.telrobex.kids.podcast.podcastlist

import app.ui.isTalkBackEnabled
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.component.OkooEmptyContent
import app.ui.component.OkooLoader
import podcast2.PodcastListState
import podcastlist.PodcastListScreen
import ui.theme2.OkooThemeDefault
import app.ui.util.observeValues
import app.viewmodel.ScheduleViewModel

class PodcastListFragment(viewModelFactory: ViewModelProvider.Factory) : Fragment() {

    private val viewModel: ScheduleViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    /**
     * Belongs to the fragment rather than the view, so if the view is recreated the new
     * composition first shows the last value received instead of LoadingState.
     */
    private var uiState: MutableState<PodcastListState> = mutableStateOf(PodcastListState.LoadingState)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        // Ties disposal of the composition to the fragment view's lifecycle owner instead of
        // window detachment, so it lives exactly as long as the view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            OkooThemeDefault {
                // Remembers the fragment's state holder, which is updated from the view model
                val state by remember { mutableStateOf(uiState) }
                state.value.let {
                    when (it) {
                        is PodcastListState.PodcastState -> {
                            // Read during composition of this branch, so it is checked again
                            // whenever a new PodcastState arrives.
                            val isSpokenFeedbackEnabled: Boolean = composeView.context.isTalkBackEnabled()
                            PodcastListScreen(it.list, isSpokenFeedbackEnabled)
                        }
                        is PodcastListState.LoadingState -> OkooLoader(Modifier.align(Alignment.Center))
                        is PodcastListState.EmptyState -> OkooEmptyContent(Modifier.align(Alignment.Center), title = it.emptyLabel)
                    }
                }
            }
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to viewLifecycleOwner, so updates stop when the view is destroyed and a fresh
        // subscription is made for each new view.
        viewModel.observeStart().observeValues(viewLifecycleOwner) { uiState.value = it }
    }
}
