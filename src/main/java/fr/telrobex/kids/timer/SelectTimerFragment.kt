package fr.telrobex.kids.timer

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.util.observeValues
import app.ui.util.setThrottledClickListener
import app.viewmodel.PlayerViewModel
import fr.telrobex.kids.databinding.FragmentSelectTimerBinding
import fr.telrobex.kids.presentation.features.timer.SelectTimerViewState
import timer.TimerItem
import ui.base.BindingFragment

/**
 * Fragment responsible for selecting a timer duration.
 *
 * Key responsibilities:
 * - Display the four predefined timer options and the start button.
 * - Observe and react to timer-related state updates from [PlayerViewModel].
 * - Handle user interactions such as selecting an option and starting the timer.
 * - Invoke the current close action in [onDestroyView].
 */
class SelectTimerFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<FragmentSelectTimerBinding>(FragmentSelectTimerBinding::inflate) {

    /**
     * Defaults to a no-op, so destroying the view before any Visible state arrives calls nothing.
     */
    private var cancelAction: () -> Unit = {}

    private fun bindTimerButton(button: AppCompatButton, item: TimerItem) {
        button.text = item.label
        button.setThrottledClickListener { item.select.action.invoke() }
        button.isSelected = item.isSelected
    }

    private fun render(viewState: SelectTimerViewState) {
        initLoader()
        // Hidden shows the loader; Visible stops it and rebinds the start button and options.
        when (viewState) {
            SelectTimerViewState.Hidden -> startLoader()
            is SelectTimerViewState.Visible -> renderStartedState(viewState)
        }
    }

    private fun renderStartedState(state: SelectTimerViewState.Visible) = binding?.apply {
        stopLoader()
        startTimerButton.setThrottledClickListener {
            state.startTimerAction.action.invoke()
        }
        bindTimerOptions(state.items)
        // Replaced on every Visible render, so onDestroyView invokes only the most recent close
        // action.
        this@SelectTimerFragment.cancelAction = state.closeAction.action
    }

    /**
     * Needs at least four items: fewer throws IndexOutOfBoundsException at timers[index], and
     * items beyond the fourth are never shown.
     */
    private fun bindTimerOptions(timers: List<TimerItem>) = binding?.container?.run {
        listOf(
            selectTimer1,
            selectTimer2,
            selectTimer3,
            selectTimer4
        ).forEachIndexed { index, button ->
            bindTimerButton(button, timers[index])
        }
    }


    /**
     * ownerProducer = { this } keeps this view model tied to the fragment rather than its
     * activity.
     */
    private val viewModel: PlayerViewModel by viewModels(ownerProducer = { this }) {
        viewModelFactory
    }

    override fun observeViewModel() {
        super.observeViewModel()

        viewModel.observeTracks().observeValues(viewLifecycleOwner) { viewState ->
            render(viewState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelAction()
    }
}
