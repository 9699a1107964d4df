/*
 * Runs a TV consent gate in which a ten-digit pad with a back key feeds typed input to
 * ConsentGateViewModel, and the view model's state drives a message line and an error indicator.
 * The view binding exists from onCreateView to onDestroyView. The keyboard is built and wired in
 * onViewCreated, before state is observed. An error state and every resume both call
 * keyboard.restart, and each resume also moves focus to a fixed button.
 */
package fr.telrobex.kids.tv.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import databinding.TvConsentGateBinding
import databinding.TvConsentKeyboardBinding
import extensions.observe
import fr.telrobex.kids.tv.R
import ui.Keyboard
import viewmodel.ConsentGateViewModel

class TvConsentGateFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment(R.layout.tv_consent_gate) {
    /**
     * Every use goes through a safe call, so callbacks arriving after onDestroyView do nothing.
     */
    private var binding: TvConsentGateBinding? = null
    private val viewModel: ConsentGateViewModel by viewModels { viewModelFactory }
    /**
     * Assigned in onViewCreated, which always precedes onResume, so the uses in onResume see it
     * set.
     */
    private lateinit var keyboard: Keyboard

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = super.onCreateView(inflater, container, savedInstanceState).also {
        // The superclass inflates the constructor's layout, and this binds to that view, or stays
        // null if no view came back.
        binding = it?.let { TvConsentGateBinding.bind(it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // createKeyboard calls requireView, so it can only run once the view exists, as it does
        // here.
        keyboard = createKeyboard()
        bindKeyboard()
        // Tied to viewLifecycleOwner so updates stop with the view, not with the fragment.
        viewModel.viewState().observe(viewLifecycleOwner) { state ->
            binding?.also {
                it.messageText.text = state.message
                it.resultErrorView.visibility = if (state.isError) View.VISIBLE else View.GONE
                if (state.isError) keyboard.restart()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getFocusTarget().requestFocus()
        keyboard.restart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun bindKeyboard() {
        keyboard.setOnInputChangedListener { input ->
            binding?.resultText?.text = input
            // Each change is mirrored on screen, and every non-empty value is submitted at once,
            // not only when the entry is finished.
            if (input.isNotEmpty()) viewModel.submitInput(input)
        }
    }

    /**
     * The keyboard binding attaches to the same root view, and digit keys are listed 0 to 9 so a
     * key's list position equals its digit.
     */
    private fun createKeyboard(): Keyboard =
        TvConsentKeyboardBinding.bind(requireView()).let { kb ->
            val buttons =
                arrayOf(
                    kb.padKey0,
                    kb.padKey1,
                    kb.padKey2,
                    kb.padKey3,
                    kb.padKey4,
                    kb.padKey5,
                    kb.padKey6,
                    kb.padKey7,
                    kb.padKey8,
                    kb.padKey9,
                )
            Keyboard(buttons.toList(), kb.padBack)
        }

    private fun getFocusTarget(): View = requireView().findViewById(R.id.tv_consent_button_one)
}
