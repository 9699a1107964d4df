/*
 * Shows details for a queue of videos. Once the view exists, it wraps the binding in an
 * InformationBinder, wires the header's close button to clear the queue, and then observes the
 * queue view model's state stream. Loading states are ignored and Data states go to the binder.
 * The view model is created lazily in this fragment's own store with the injected factory, so it
 * lives as long as the fragment.
 */
package fr.telrobex.kids.informations

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import ui.base.BindingFragment
import app.binding.InformationBinding as FragmentInformationBinding
import dashboard.information.DashboardInformationState as InformationState
import information.InformationBinder
import app.ui.util.observeValues
import app.ui.util.setThrottledClickListener
import app.viewmodel.QueueViewModel

class VideoGroupInformationFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<FragmentInformationBinding>(FragmentInformationBinding::inflate) {
    /**
     * The store, extras and factory lambdas run only on first access to the delegate, which is why
     * they can read viewModelOwnerDelegate even though it is declared below.
     */
    private val viewModelDelegate: Lazy<QueueViewModel> = createViewModelLazy(
        QueueViewModel::class,
        { viewModelOwnerDelegate.value.viewModelStore },
        {
            viewModelOwnerDelegate.value.let {
                // Uses empty creation extras when the owner supplies no defaults.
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

    private val viewModel: QueueViewModel
        get() = viewModelDelegate.value
    /**
     * Assigned in onViewCreated before observation begins, so renderInformation can rely on it; it
     * stays unassigned if the binding is null at that point.
     */
    private lateinit var informationViewHolder: InformationBinder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupInformationHolder(it) }
        setupCloseButton()
        viewModel.observeQueue().observeValues(viewLifecycleOwner) { renderState(it) }
    }

    private fun setupCloseButton() {
        binding?.header?.closeButton?.setThrottledClickListener {
            viewModel.clearQueue()
        }
    }

    private fun renderState(state: InformationState) {
        when (state) {
            // Loading comes first on every start: the page waits for the details.
            InformationState.Loading -> Unit
            is InformationState.Data -> renderInformation(state)
        }
    }

    private fun renderInformation(
        information: InformationState.Data,
    ) {
        informationViewHolder.bindUi(information)
    }

    private fun setupInformationHolder(binding: FragmentInformationBinding) {
        informationViewHolder = InformationBinder(binding)
    }
}
