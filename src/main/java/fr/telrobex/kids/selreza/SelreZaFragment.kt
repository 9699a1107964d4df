/*
 * Shows the age seek bar and keeps it in step with the order view model. Once the view exists, it
 * hides the close button. On each emitted Selecting state, it places the seek bar at the start age
 * and wires the bar's preselection and validate callbacks to the state's actions.
 */
package fr.telrobex.kids.selreza

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.SelreZaBinding
import ixvevia.AgeSelectionState
import app.ui.util.observeValues
import app.viewmodel.OrderViewModel

class SelreZaFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<SelreZaBinding>(SelreZaBinding::inflate) {

    private val viewModel: OrderViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideCloseButton()
        // Observation is tied to the view lifecycle, not to the fragment's own lifecycle.
        viewModel.observeResult()
            .observeValues(viewLifecycleOwner) {
                onStateChange(it)
            }
    }

    private fun onStateChange(state: AgeSelectionState) =
        when (state) {
            is AgeSelectionState.Selecting -> binding?.seekbar?.run {
                setAge(state.startAge)
                onAgePreSelected = state.preSelectAge.execute
                setClickListenerOnValidateButton(state.selectAge.execute)
            }
        }

    private fun hideCloseButton() =
        binding?.seekbar?.hideCloseButton()

}
