/*
 * Shows the downloads list as a Compose screen inside a Fragment. The fragment holds two Compose
 * states, uiState and notification. onViewCreated fills them from the view model's observeStart
 * and observeAll streams while the view lifecycle lives. The composition built in onCreateView
 * reads uiState to pick the read list, the compact edit list, the empty content or the loader. It
 * shows a non-null notification in a snackbar, then sets it back to null, and onDestroyView clears
 * any notification still pending.
 */
package fr.telrobex.kids.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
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
import app.downloads.programlist.DownloadsUiState
import app.downloads.ui.DownloadsListScreen
import app.viewmodel.DownloadViewModel
import app.ui.component.OkooEmptyContent
import app.ui.component.OkooLoader
import app.ui.component.OkooSnackbar
import app.ui.util.observeValues
import ui.model.NotificationItem
import ui.theme2.OkooThemeDefault
import kotlinx.coroutines.launch

/**
 * viewModels uses the factory passed to the constructor to create DownloadViewModel on first
 * access.
 */
class DownloadsListFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
) : Fragment() {
    private val viewModel: DownloadViewModel by viewModels { viewModelFactory }
    /**
     * Starts as Loading, so the loader shows until observeStart emits. Both states live on the
     * fragment, not on the view.
     */
    private val uiState = mutableStateOf<DownloadsUiState>(DownloadsUiState.Loading)
    private val notification = mutableStateOf<NotificationItem?>(null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {

        // Disposes the composition when the view tree lifecycle is destroyed, matching the
        // viewLifecycleOwner used by the observers.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            OkooThemeDefault {
                val snackbarHostState = remember { SnackbarHostState() }
                // Wraps the fragment's state holder; reads through uiStateHolder.value are still
                // tracked, so a new uiState recomposes.
                val uiStateHolder by remember { mutableStateOf(uiState) }
                // Restarts whenever notification.value changes. showSnackbar suspends until the
                // snackbar is dismissed, then the value is set to null, which restarts the effect
                // with nothing to show. A new notification arriving meanwhile cancels the running
                // effect.
                LaunchedEffect(notification.value) {
                    launch {
                        notification.value?.let { snackbarHostState.showSnackbar(it.message) }
                        notification.value = null
                    }
                }

                // This local uiState shadows the fragment field of the same name.
                when (val uiState = uiStateHolder.value) {
                    is DownloadsUiState.Read -> DownloadsListScreen(
                        title = uiState.title,
                        description = uiState.subtitle,
                        downloads = uiState.downloads,
                        scrollToIndex = uiState.indexToScroll,
                        primaryAction = uiState.primaryAction,
                        secondaryAction = uiState.secondaryAction,
                        compact = false
                    )

                    is DownloadsUiState.Edit -> DownloadsListScreen(
                        title = null,
                        description = null,
                        downloads = uiState.downloads,
                        scrollToIndex = 0,
                        primaryAction = uiState.primaryAction,
                        secondaryAction = uiState.secondaryAction,
                        compact = true
                    )

                    is DownloadsUiState.Empty -> OkooEmptyContent(
                        Modifier.align(Alignment.Center),
                        uiState.animationId,
                        uiState.title,
                        uiState.message,
                        uiState.action,
                    )

                    DownloadsUiState.Loading -> OkooLoader(
                        Modifier.align(Alignment.Center),
                    )

                    else -> Unit // Skip
                }

                //Snackbar
                OkooSnackbar(snackbarHostState)
            }
        }
    }

    override fun onDestroyView() {
        // Clearing before super keeps a pending message from showing when a later view composes.
        notification.value = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again for each new view.
        viewModel.observeStart().observeValues(viewLifecycleOwner) { uiState.value = it }
        viewModel.observeAll().observeValues(viewLifecycleOwner) { notification.value = it }
    }
}
