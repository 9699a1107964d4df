/*
 * Hosts the TV timer screen in Compose. The view model's timer state is copied into a Compose
 * state holder, and the composition redraws from it. Initial shows a skip-video info message, and
 * Ready shows the timer screen, whose two callbacks report dismissal to the host activity. Any
 * other state draws nothing. The activity is used as the listener only if it implements
 * TvTimerListener.
 */
package fr.telrobex.kids.tv.timer

import timerui.TimerState
import viewmodels.TvTimerViewModel
import extensions.observe as observeLiveData
import timerui.TvTimerListener
import timerui.TvTimerScreen
import androidx.compose.animation.core.tween
import components.InfoMessage
import ui.theme2.OkooThemeDefault
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import fr.telrobex.kids.R

class TvTimerFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment() {
    private val viewModel by viewModels<TvTimerViewModel>({ this }) { viewModelFactory }

    /**
     * Stays null when the host does not implement TvTimerListener, and then the dismissal reports
     * are skipped.
     */
    private var listener: TvTimerListener? = null
    /**
     * Starts at Initial so the info message shows before the first observed value arrives. The
     * cast widens the type so that later TimerState values can be stored.
     */
    private var timerState = mutableStateOf(TimerState.Initial as TimerState)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TvTimerListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view merely detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                OkooThemeDefault(true) {
                    when (val state = timerState.value) {
                        is TimerState.Ready ->
                            TvTimerScreen(
                                state,
                                {
                                    // The first callback navigates back and then reports dismissal
                                    // with false. The second callback reports true without
                                    // navigating.
                                    requireActivity().onBackPressedDispatcher.onBackPressed()
                                    listener?.onTimerDismissed(false)
                                },
                                {
                                    listener?.onTimerDismissed(true)
                                },
                            )

                        is TimerState.Initial -> {
                            InfoMessage(
                                Modifier.fillMaxSize(),
                                R.string.tv_timer_skip_video,
                                tween(300),
                                Int.MAX_VALUE,
                            )
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observed value replaces the Compose state, which makes the content above recompose
        // with the new branch.
        viewModel.timerState().observeLiveData(viewLifecycleOwner) { timerState.value = it }
    }
}
