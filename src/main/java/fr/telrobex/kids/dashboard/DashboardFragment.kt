/*
 * Shows a consumption dashboard made of a horizontal list of per-day items and a vertical list of
 * per-program items, driven by states observed from a ShelfViewModel. Adapters are built in
 * onCreate and attached to the RecyclerViews in onViewCreated before the state stream is observed,
 * so every rendered state finds its adapter in place. Each state goes through render, which
 * handles the loader and, for loaded data, fills both lists and binds the two buttons. Every view
 * access goes through the nullable binding, so calls made while no view exists do nothing.
 */
package fr.telrobex.kids.dashboard

import app.consumption3.DayConsumptionAdapter
import app.consumption3.ProgramConsumptionAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.FragmentDashboardBinding
import app.consumption2.ConsumptionState
import app.consumption2.DayConsumptionItem
import app.consumption2.ProgramConsumptionItem
import app.ui.createHorizontalLayoutManager
import app.ui.createVerticalLayoutManager
import app.ui.enableNestedScrolling
import app.ui.util.bindBackButton
import app.ui.util.bindButtonState
import app.ui.util.observeValues
import app.viewmodel.ShelfViewModel

class DashboardFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<FragmentDashboardBinding>(FragmentDashboardBinding::inflate) {

    private val viewModel: ShelfViewModel by viewModels { viewModelFactory }

    private lateinit var dailiesAdapter: DayConsumptionAdapter
    private lateinit var programsAdapter: ProgramConsumptionAdapter

    /**
     * Adapters are created once per fragment instance rather than per view, so the same adapters
     * are reused if the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dailiesAdapter = DayConsumptionAdapter()
        programsAdapter = ProgramConsumptionAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDailiesList()
        setupProgramsList()
        viewModel.observeShelf().observeValues(viewLifecycleOwner, ::render)
    }

    private fun render(state: ConsumptionState) {
        initLoader()
        when (state) {
            ConsumptionState.Loading -> startLoader()
            is ConsumptionState.Data -> {
                stopLoader()
                renderLoaded(state)
            }
            // Empty only stops the loader, so the lists and buttons keep whatever an earlier Data
            // state put there.
            ConsumptionState.Empty -> {
                stopLoader()
            }
        }
    }

    private fun renderLoaded(state: ConsumptionState.Data) {
        showDailies(state.dailies)
        showPrograms(state.programItems)
        binding?.apply {
            loadMoreButton.bindButtonState(state.loadMore)
            infoButton.bindBackButton(state.infoAction)
        }
    }

    private fun showDailies(dailies: List<DayConsumptionItem>) = binding?.run {
        dailiesAdapter.setItems(dailies)
        // The scroll is deferred until after layout, and the callback reads binding again because
        // the view may be gone by then.
        dailiesRecyclerView.post {
            // Scroll to the most recent day once the list has been laid out
            binding?.dailiesRecyclerView?.scrollToPosition(dailies.size - 1)
        }
    }

    private fun showPrograms(programItems: List<ProgramConsumptionItem>) = binding?.run {
        programsAdapter.setItems(programItems)
        programsStatsTitle.isVisible = programItems.isNotEmpty()
    }

    private fun setupDailiesList() = binding?.run {
        dailiesRecyclerView.layoutManager = createHorizontalLayoutManager()
        dailiesRecyclerView.adapter = dailiesAdapter
        programsRecyclerView.enableNestedScrolling()
    }

    private fun setupProgramsList() = binding?.run {
        // The title starts hidden, so it stays hidden until a Data state brings at least one
        // program item.
        programsStatsTitle.isVisible = false
        programsRecyclerView.layoutManager = createVerticalLayoutManager()
        programsRecyclerView.adapter = programsAdapter
        programsRecyclerView.enableNestedScrolling()
    }

}
