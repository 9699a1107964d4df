/*
 * Wizard step that asks a child to call a parent for privacy consent: each onStart calls begin on
 * the WizardViewModel, and the next button calls goNext to advance.
 */
package fr.telrobex.kids.privacyconsent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.CallParentConsentBinding as FragmentConsentCallYourParentBinding
import app.ui.util.setThrottledClickListener
import app.viewmodel.WizardViewModel

class ConsentCallYourParentFragment(viewModelFactory: ViewModelProvider.Factory) : BindingFragment<FragmentConsentCallYourParentBinding>(FragmentConsentCallYourParentBinding::inflate) {

    private val viewModel: WizardViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background calls begin again.
        viewModel.begin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If binding is null here, no click listener is attached.
        binding?.apply {
            nextButton.setThrottledClickListener {
                viewModel.goNext()
            }
        }
    }
}
