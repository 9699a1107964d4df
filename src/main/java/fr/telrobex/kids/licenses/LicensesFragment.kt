/*
 * Lists licence entries in a vertical RecyclerView backed by a LicenseAdapter. The view model
 * comes from this fragment's own store and the injected factory, and is resolved lazily on first
 * use. After the list is set up, the fragment observes the view model's start state and pushes its
 * items into the adapter, ignoring Loading and showing nothing on Error.
 */
package fr.telrobex.kids.licenses

import app.licenses.LicenseAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import ui.base.BindingFragment
import app.binding.LicensesBinding
import consent.gate.state.LicenseItem
import consent.gate.state.ConsentGateScreenState
import app.ui.createVerticalLayoutManager
import app.ui.util.observeValues
import app.viewmodel.HistoryViewModel2

class LicensesFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<LicensesBinding>(LicensesBinding::inflate) {
    /**
     * The lambdas are deferred until first access, so reading viewModelOwnerDelegate, which is
     * declared below, works.
     */
    private val viewModelDelegate: Lazy<HistoryViewModel2> = createViewModelLazy(
        HistoryViewModel2::class,
        { viewModelOwnerDelegate.value.viewModelStore },
        {
            viewModelOwnerDelegate.value.let {
                val owner = it as? HasDefaultViewModelProviderFactory
                owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        },
        { viewModelFactory },
    )

    // The fragment itself owns the view model store.
    private val viewModelOwnerDelegate: Lazy<ViewModelStoreOwner> = lazy(
        LazyThreadSafetyMode.NONE,
    ) { this }

    private val viewModel: HistoryViewModel2
        get() = viewModelDelegate.value

    /**
     * Created with the fragment rather than with the view, so the same adapter instance is
     * reattached each time setupRecyclerView runs.
     */
    private val licensesAdapter = LicenseAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observation starts, so the first delivered state fills a
        // list that is already in place.
        setupRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.observeStart().observeValues(viewLifecycleOwner) { renderState(it) }
    }

    private fun renderState(state: ConsentGateScreenState) {
        when (state) {
            ConsentGateScreenState.Loading -> {
                // No-op
            }

            // An error is shown as an empty list, through the same path that Data uses.
            ConsentGateScreenState.Error -> showLicenses(emptyList())
            is ConsentGateScreenState.Data -> showLicenses(state.items)
        }
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.apply {
            adapter = licensesAdapter
            layoutManager = createVerticalLayoutManager()
        }
    }

    private fun showLicenses(licenses: List<LicenseItem>) {
        licensesAdapter.setLicenses(licenses)
    }
}
