package fr.telrobex.kids.privacyconsent

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.ConsentGateBinding as FragmentConsentGateBinding
import consent.gate.ConsentGateViewState
import fr.telrobex.zouzous.R
import app.ui.keyboard.showKeyboard
import app.ui.isScreenReaderActiveFor
import app.ui.util.observeValues
import app.viewmodel.FormViewModel

/**
 * Fragment that displays a consent gate. The user must type the result of the
 * displayed operation; a wrong result shows an error and clears the input.
 */
class ConsentGateFragment(viewModelFactory: ViewModelProvider.Factory) : BindingFragment<FragmentConsentGateBinding>(FragmentConsentGateBinding::inflate) {

    private val viewModel: FormViewModel by viewModels { viewModelFactory }

    // TextWatcher on resultEditText input, detached while the input is cleared
    private val textWatcher by lazy { createTextWatcher() }

    /**
     * When error occurs, display error label
     */
    private fun FragmentConsentGateBinding.showErrorState(resultIsWrong: Boolean) {
        errorText.isVisible = resultIsWrong
        if (resultIsWrong) {
            errorText.announceForAccessibility(context?.getString(R.string.consent_gate_result_error))
        }
    }

    private fun renderState(state: ConsentGateViewState) = binding?.run {
        multiplication.text = state.multiplicationText
        // Every render announces the instructions and the operation, including the render that
        // follows a wrong answer.
        resultEditText.announceForAccessibility("${instructions.text} ${multiplication.text}")
        // The keyboard is only forced open when no screen reader is active for the field.
        if (!resultEditText.isScreenReaderActiveFor()) {
            showKeyboard(resultEditText)
        }
        showErrorState(state.resultIsWrong)
        if (state.resultIsWrong)
            clearInput()
    }

    /**
     * When result is not good, detach the TextWatcher, remove editText
     * text and re-attach the TextWatcher
     */
    private fun FragmentConsentGateBinding.clearInput() {
        // Detaching first keeps setText("") from reaching afterTextChanged, so clearing never
        // submits an empty result to the view model.
        detachWatcher()
        resultEditText.setText("")
        attachWatcher()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same lazy watcher instance is reused across views: it is removed here and re-added
        // to the new view in onViewCreated.
        detachWatcher()
    }

    override fun onPause() {
        // On API 24 and below, hide the keyboard before pausing
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) hideKeyboard()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachWatcher()
        viewModel.observeForm().observeValues(viewLifecycleOwner, ::renderState)
    }

    private fun attachWatcher() { binding?.resultEditText?.addTextChangedListener(textWatcher) }

    private fun detachWatcher()  { binding?.resultEditText?.removeTextChangedListener(textWatcher) }

    // When user inputs a value, it is submitted to the view model
    private fun createTextWatcher() = object : TextWatcher {
        // Every change is submitted as typed, partial input included; deleting all text submits an
        // empty string.
        override fun afterTextChanged(s: Editable) = viewModel.submitResult(s.toString())
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * The safe cast and null-safe call mean no hide request is made when the service is not an
     * InputMethodManager.
     */
    private fun hideKeyboard() = (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
}
