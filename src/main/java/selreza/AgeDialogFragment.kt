/*
 * Shows an age picker dialog driven by OrderViewModel. Once the view exists, it observes the view
 * model's results, and each Selecting state wires the seekbar to that state's actions. Validating
 * passes the chosen birth year to selectAge, while the close button or a dialog cancel runs
 * cancelAction. Each of these then dismisses. The view model factory comes in through the
 * constructor.
 */
package selreza

import android.view.View
import android.os.Bundle
import ixvevia.AgeSelectionState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.ModalSelreZaBinding
import app.ui.util.observeValues
import app.viewmodel.OrderViewModel
import ui.base.BindingDialogFragment

class AgeDialogFragment(viewModelFactory: ViewModelProvider.Factory) :
    BindingDialogFragment<ModalSelreZaBinding>(ModalSelreZaBinding::inflate) {
    private val viewModel by viewModels<OrderViewModel> { viewModelFactory }

    // View state
    private fun bindState(state: AgeSelectionState.Selecting) =
        binding?.let {
            it.selreZaSeekbar.apply {
                setClickListenerOnValidateButton { birthYear ->
                    state.selectAge.execute(birthYear)
                    dismiss()
                }
                // Pre-selections go straight to the state's preSelectAge action before any
                // validation.
                onAgePreSelected = state.preSelectAge.execute
                setAge(state.startAge)
                setClickListenerOnCloseButton {
                    state.cancelAction.execute()
                    dismiss()
                }
            }
            // A back press or an outside tap cancels the dialog, which runs the same cancel path
            // as the close button.
            dialog?.setOnCancelListener {
                state.cancelAction.execute()
                dismiss()
            }
        }

    //Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.observeResult().observeValues(viewLifecycleOwner, ::onStateChange)
    }

    private fun onStateChange(state: AgeSelectionState) =
        when (state) {
            is AgeSelectionState.Selecting -> bindState(state)
        }

    companion object {
        /**
         * The simple class name, for use as the fragment tag when showing the dialog.
         */
        val tag: String = AgeDialogFragment::class.java.simpleName
    }
}
