/*
 * Shows the consent collection layout on TV. On every resume, it has the view model launch the
 * consent collector against the hosting activity.
 */
package fr.telrobex.kids.tv.consent

import androidx.fragment.app.Fragment
import app.commands.ActivityHandler
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import consent.ConsentCollectionViewModel
import fr.telrobex.kids.tv.R

internal class TvConsentCollectionFragment(
    viewModelFactory: ViewModelProvider.Factory,
    private val consentCollector: ActivityHandler
) : Fragment(R.layout.consent_collection) {

    private val viewModel: ConsentCollectionViewModel by viewModels { viewModelFactory }

    override fun onResume() {
        super.onResume()

        // requireActivity() is evaluated inside the launched block, so it throws if the fragment
        // is detached by the time the block runs.
        viewModel.launch {
            consentCollector.handleActivity(requireActivity())
        }
    }
}
