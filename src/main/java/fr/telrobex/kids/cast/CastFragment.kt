package fr.telrobex.kids.cast

import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import cast.CastController
import fr.telrobex.kids.databinding.FragmentCastBinding
import fr.telrobex.kids.presentation.features.cast.CastViewState
import ui.base.BindingFragment
import util.observeValues
import app.viewmodel.ChartViewModel

class CastFragment(
    private val googleCastViews: CastController,
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<FragmentCastBinding>(FragmentCastBinding::inflate) {

    /**
     * Scoped to this fragment and built by the injected factory.
     */
    private val viewModel: ChartViewModel by viewModels { viewModelFactory }

    override fun k1() {
        super.k1()
        // Bound to the view lifecycle, so no rendering happens after the view is destroyed.
        viewModel.observeChart().observeValues(viewLifecycleOwner, this::renderState)
    }

    private fun renderState(state: CastViewState) {
        initLoader()
        when (state) {
            CastViewState.Connecting -> {
                startLoader()
            }
            CastViewState.Disconnected -> {
                stopLoader()
                // requireActivity throws if the fragment is detached when this state arrives.
                googleCastViews.openCastController(requireActivity())
            }
        }
    }
}
