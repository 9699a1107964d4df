/*
 * Follows the cast state from the view model, starting a loader while connecting and opening the
 * cast controller once disconnected.
 */
package fr.telrobex.kids.cast

import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cast.CastController
import app.binding.CastBinding
import app.tunnel.cast.CastState
import ui.base.BindingFragment
import app.ui.util.observeValues
import app.viewmodel.ChartViewModel

class CastFragment(
    private val googleCastViews: CastController,
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<CastBinding>(CastBinding::inflate) {

    private val viewModel: ChartViewModel by viewModels { viewModelFactory }

    private var observedOwner: LifecycleOwner? = null

    override fun onResume() {
        super.onResume()
        // Subscribing only when the view lifecycle owner changes keeps repeated resumes of the
        // same view from adding duplicate observers, while a recreated view gets a fresh
        // subscription.
        if (observedOwner !== viewLifecycleOwner) {
            observedOwner = viewLifecycleOwner
            viewModel.observeChart().observeValues(viewLifecycleOwner, this::renderState)
        }
    }

    private fun renderState(state: CastState) {
        // Each state calls initLoader before the loader is started or stopped.
        initLoader()
        when (state) {
            CastState.Connecting -> {
                startLoader()
            }
            CastState.Disconnected -> {
                stopLoader()
                googleCastViews.openCastController(requireActivity())
            }
        }
    }
}
