/*
 * Shows a parent confirmation screen that drives the session view model. When the fragment starts
 * it starts a session, and the yes and no buttons then resume or cancel that session.
 */
package fr.telrobex.kids.privacyconsent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.ParentConfirmationBinding as FragmentConsentParentConfirmationBinding
import app.ui.util.setThrottledClickListener
import app.viewmodel.SessionViewModel

class ConsentParentConfirmationFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<FragmentConsentParentConfirmationBinding>(FragmentConsentParentConfirmationBinding::inflate) {
    /**
     * Scoped to this fragment and created on first access using the factory passed to the
     * constructor.
     */
    private val sessionViewModel: SessionViewModel by viewModels {
        viewModelFactory
    }

    private fun bindButtons() {
        // If binding is null, no button gets a listener.
        binding?.apply {
            yesButton.setThrottledClickListener {
                sessionViewModel.resumeSession()
            }
            noButton.setThrottledClickListener {
                sessionViewModel.cancelSession()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // startSession runs after super.onStart(), on the same view model that the buttons later resume
        // or cancel.
        sessionViewModel.startSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindButtons()
    }
}
