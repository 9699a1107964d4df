package selreza

import agestate.AgeEditorState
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
    private fun bindState(state: AgeEditorState.Selecting) =
        binding?.let {
            it.selreZaSeekbar.apply {
                // Validation reports the chosen birth year to the state's event before closing the
                // dialog.
                setClickListenerOnValidateButton { birthYear ->
                    state.validateEvent.selectAge(birthYear)
                    dismiss()
                }
                setOnAgePreSelected(state.preSelection.preSelectAge)
                setAge(state.startAge)
                // The close button and a system cancel below both report cancelAction, so the
                // state hears the same outcome either way.
                setClickListenerOnCloseButton {
                    state.closeEvent.cancelAction()
                    dismiss()
                }
            }
            dialog?.setOnCancelListener {
                state.closeEvent.cancelAction()
                dismiss()
            }
        }

    //Lifecycle
    override fun onStart() {
        super.onStart()
        // Observed from onStart with the view lifecycle, so each Selecting state rebinds the
        // seekbar's callbacks and start age.
        observeValues(viewModel.observeResult(), viewLifecycleOwner, ::onStateChange)
    }

    private fun onStateChange(state: AgeEditorState) =
        when (state) {
            is AgeEditorState.Selecting -> bindState(state)
        }

    companion object {
        val tag: String = AgeDialogFragment::class.java.simpleName
    }
}
