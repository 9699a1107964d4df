/*
 * Shows text from the subscription view model in a scrollable text view: once the view exists,
 * scrolling is turned on and each value from observeStart is written into the content view,
 * observed with the view's lifecycle owner.
 */
package fr.telrobex.kids.log

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.LogViewerBinding
import app.ui.util.observeValues
import app.viewmodel.SubscriptionViewModel

class LogViewerFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<LogViewerBinding>(
    LogViewerBinding::inflate
) {

    /**
     * Scoped to this fragment through the owner lambda and created by the factory passed to the
     * constructor.
     */
    private val viewModel: SubscriptionViewModel by viewModels(
        { this },
        factoryProducer = { viewModelFactory }
    )

    private fun render(message: String) {
        // Does nothing while binding is null.
        binding?.content?.text = message
    }

    private fun enableScrolling() {
        binding?.content?.movementMethod = ScrollingMovementMethod()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableScrolling()
        viewModel.observeStart()
            .observeValues(viewLifecycleOwner, ::render)
    }
}
