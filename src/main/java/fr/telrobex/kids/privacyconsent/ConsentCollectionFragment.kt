/*
 * Shows the consent request layout and, on each start, asks the view model to collect its feed,
 * passing a callback that hands the host activity to the injected handler.
 */
package fr.telrobex.kids.privacyconsent

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.commands.ActivityHandler
import fr.telrobex.zouzous.R
import app.viewmodel.FeedViewModel

class ConsentCollectionFragment(viewModelFactory: ViewModelProvider.Factory, private val consentCollector: ActivityHandler) : Fragment(R.layout.fragment_consent_request_fragment) {

    /**
     * Created lazily from the injected factory and scoped to this fragment.
     */
    private val viewModel: FeedViewModel by viewModels { viewModelFactory }

    override fun onStart() {
        super.onStart()
        // requireActivity is called inside the callback, so it throws if the callback runs while
        // the fragment is detached.
        viewModel.collectFeed { consentCollector.handleActivity(requireActivity()) }
    }
}
