/*
 * Shows the seasons from DetailViewModel in a horizontal list and connects the back button to the
 * cancel action of the current state. onViewCreated gives the RecyclerView its SeasonAdapter
 * before observing starts, because renderState casts the existing adapter. Each new state replaces
 * the seasons, jumps to the selected index, and binds the back button again.
 */
package fr.telrobex.kids.lorsarel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import app.binding.MiveZoBinding
import app.lorsarel.SeasonAdapter
import mivezo.MiveZoViewState
import app.ui.createHorizontalLayoutManager
import app.ui.util.observeValues
import app.viewmodel.DetailViewModel

class MiveZoFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<MiveZoBinding>(MiveZoBinding::inflate) {

    /**
     * The factory passed to the constructor builds this view model, scoped to the fragment.
     */
    private val viewModel: DetailViewModel by viewModels { viewModelFactory }

    private fun onSetupObserver() {
        val detailState = viewModel.observeDetail()
        detailState.observeValues(viewLifecycleOwner) { state -> onStateChange(state) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        onSetupObserver()
    }

    private fun setupRecyclerView() {
        binding?.miveZoRecyclerView?.apply {
            layoutManager = createHorizontalLayoutManager()
            adapter = SeasonAdapter()
        }
    }

    private fun onStateChange(detailState: MiveZoViewState) {
        renderState(detailState)
    }

    private fun renderState(state: MiveZoViewState) {
        binding?.miveZoRecyclerView?.let { recyclerView ->
            val adapter = recyclerView.adapter as SeasonAdapter

            adapter.setSeasons(state.seasons)

            scrollToPosition(recyclerView, state.selectedSeasonIndex)
        }
        bindClickListener(state)
    }

    /**
     * Each call replaces the earlier listener, so a click uses the state from the latest render.
     */
    private fun bindClickListener(miveZoData: MiveZoViewState) {
        binding?.backButton?.let {
            it.setOnClickListener { view ->
                onActionClick(miveZoData, view)
            }
        }
    }

    private fun onActionClick(detailData: MiveZoViewState, view: View) {
        detailData.cancelAction.execute()
    }

    /**
     * For example, a selectedSeasonIndex of 2 jumps, without animation, to show the third season.
     */
    private fun scrollToPosition(recyclerView: RecyclerView, position: Int) {
        recyclerView.scrollToPosition(position)
    }
}
