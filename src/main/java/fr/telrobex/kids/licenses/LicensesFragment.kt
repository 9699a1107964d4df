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
import fr.telrobex.kids.databinding.FragmentLicensesBinding
import consent.gate.state.LicenseItem
import fr.telrobex.kids.presentation.features.licenses.LicensesViewState
import eventengine.createVerticalLayoutManager
import util.observeValues
import viewmodel.LicensesViewModel

class LicensesFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<FragmentLicensesBinding>(FragmentLicensesBinding::inflate) {
    /**
     * Both lambdas read viewModelOwnerDelegate, declared below. This works only because they run
     * on first access to value, after construction is complete.
     */
    private val viewModelDelegate: Lazy<LicensesViewModel> = createViewModelLazy(
        LicensesViewModel::class,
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

    private val viewModel: LicensesViewModel
        get() = viewModelDelegate.value

    /**
     * One adapter lives as long as the fragment. It is attached again to each recycler view
     * created in onViewCreated.
     */
    private val licensesAdapter = LicenseAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun m1() {
        super.m1()
        // Observation is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.observeStart().observeValues(viewLifecycleOwner) { renderState(it) }
    }

    private fun renderState(state: LicensesViewState) {
        when (state) {
            // The list already shown is kept while loading.
            LicensesViewState.Loading -> {
                // No-op
            }

            // An error clears the list instead of keeping earlier items.
            LicensesViewState.Error -> showLicenses(emptyList())
            is LicensesViewState.Content -> showLicenses(state.items)
        }
    }

    private fun setupRecyclerView() {
        getBinding()?.recyclerView?.apply {
            adapter = licensesAdapter
            layoutManager = createVerticalLayoutManager()
        }
    }

    private fun showLicenses(licenses: List<LicenseItem>) {
        licensesAdapter.setLicenses(licenses)
    }
}
