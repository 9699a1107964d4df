/*
 * Renders a technical-error screen from two streams of one view model. Item states fill the text
 * and both buttons, while boolean emissions drive a shake animation on the primary button. Both
 * subscriptions start in onViewCreated, after the primary button is styled, and are bound to the
 * view lifecycle owner.
 */
package fr.telrobex.kids.technicalError

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.setPrimaryButtonColors
import app.ui.util.bindButtonState
import app.ui.util.observeValues
import app.viewmodel.ToggleViewModel
import app.binding.TechnicalErrorBinding
import presentation.technicalerror.TechnicalErrorState
import fr.telrobex.zouzous.R
import ui.base.BindingFragment

/**
 * Fragment displaying a technical error message to the user.
 *
 * Key responsibilities:
 * - Display the error text together with the primary and secondary actions.
 * - Observe the error state from [ToggleViewModel] and render it.
 * - Shake the primary button when an error is signalled.
 */
class TechnicalErrorFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<TechnicalErrorBinding>(TechnicalErrorBinding::inflate) {

    private val viewModel: ToggleViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Does nothing when the binding is gone or the flag is false. Each true emission loads and
     * starts a fresh shake.
     */
    private fun animateError(error: Boolean) = binding?.run {
        if (error) primaryButton.apply {
            val shake = AnimationUtils.loadAnimation(requireContext(), R.anim.vibrate_anim)
            startAnimation(shake)
        }
    }

    private fun resetViews(){
        initLoader()
        stopLoader()
    }

    /**
     * Each state resets the loader first, then rewrites the text and both button bindings, so the
     * newest state fully replaces the previous one.
     */
    private fun render(state: TechnicalErrorState) = binding?.apply {
        resetViews()
        techErrorTextView.text = state.errorText
        primaryButton.bindButtonState(state.primaryAction)
        secondaryButton.bindButtonState(state.secondaryAction)
    }

    private fun applyPrimaryButtonStyle() = binding?.primaryButton?.apply {
        setPrimaryButtonColors(requireContext())
    }

    private fun observeViewModel() {
        viewModel.observeItems().observeValues(viewLifecycleOwner) {
            render(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyPrimaryButtonStyle()
        observeViewModel()
        observeErrorEvents()
    }

    private fun observeErrorEvents() {
        // Errors arrive on a separate stream from the state, so a shake can happen without a
        // re-render.
        viewModel.observeEnabled().observeValues(viewLifecycleOwner) {
            animateError(it)
        }
    }
}
