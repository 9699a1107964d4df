/*
 * Shows a parent confirmation screen whose confirm and decline buttons forward to
 * ParentConfirmationViewModel, which is started on each resume. The binding lives from
 * onCreateView to onDestroyView and is used only through safe calls. A button called orButton
 * receives the initial focus and hides itself once focus leaves it.
 */
package fr.telrobex.kids.tv.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import databinding.TvConsentParentConfirmationBinding
import fr.telrobex.kids.tv.R
import viewmodel.ParentConfirmationViewModel

class TvConsentParentConfirmationFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment(R.layout.tv_consent_parent_confirmation) {
    private var binding: TvConsentParentConfirmationBinding? = null
    private val viewModel: ParentConfirmationViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = super.onCreateView(inflater, container, savedInstanceState).also {
        // Wraps the view inflated by the superclass from the constructor's layout, or stays null
        // if none came back.
        binding = it?.let { TvConsentParentConfirmationBinding.bind(it) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The focus request is only posted, so bindClickListeners runs first and the focus-change
        // listener is in place when focus lands.
        requestInitialFocus()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the background, not only the first display.
        viewModel.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun requestInitialFocus() =
        binding?.also { b ->
            b.orButton.post {
                b.orButton.requestFocus()
            }
        }

    private fun bindClickListeners() =
        binding?.also { b ->
            b.confirmButton.setOnClickListener { viewModel.onConfirmClicked() }
            b.declineButton.setOnClickListener { viewModel.onDeclineClicked() }
            // INVISIBLE keeps the button's layout space, and nothing here makes it visible again.
            b.orButton.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) b.orButton.visibility = View.INVISIBLE
            }
        }
}
