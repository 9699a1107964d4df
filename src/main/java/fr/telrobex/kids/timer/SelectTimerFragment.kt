package fr.telrobex.kids.timer

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.util.observeValues
import app.ui.util.setThrottledClickListener
import app.viewmodel.PlayerViewModel
import app.binding.SelectTimerBinding
import timer.TimerState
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
) : BindingFragment<SelectTimerBinding>(SelectTimerBinding::inflate) {

    /**
     * Defaults to a no-op, so destroying the view before any Visible state arrives calls nothing.
     */
    private var cancelAction: () -> Unit = {}

    private fun bindTimerButton(button: AppCompatButton, item: TimerItem) {
        button.text = item.label
        button.setThrottledClickListener { item.select.execute() }
        button.isSelected = item.selected
    }

    private fun render(viewState: TimerState) {
        initLoader()
        // Hidden shows the loader; Visible stops it and rebinds the start button and options.
        when (viewState) {
            TimerState.Hidden -> startLoader()
            is TimerState.Data -> renderStartedState(viewState)
        }
    }

    private fun renderStartedState(state: TimerState.Data) = binding?.apply {
        stopLoader()
        startTimerButton.setThrottledClickListener {
            state.startTimerAction.execute()
        }
        bindTimerOptions(state.items)
        // Replaced on every Visible render, so onDestroyView invokes only the most recent close
        // action.
        this@SelectTimerFragment.cancelAction = state.closeAction.execute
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.observeTracks().observeValues(viewLifecycleOwner) { viewState ->
            render(viewState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cancelAction()
    }
}
