/*
 * Shows the settings as a sectioned list and copies emitted label values to the clipboard. Once
 * the view exists, the RecyclerView gets its layout manager and adapter first. Then two observers
 * bound to the view lifecycle drive it: label values go to the clipboard with a toast, and state
 * values fill the adapter, stop the loader or restart it.
 */
package fr.telrobex.kids.settings

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.settings2.SettingsAdapter
import ui.base.BindingFragment
import app.binding.SettingsBinding
import settings.SettingsItem
import settings.SettingsState
import fr.telrobex.zouzous.R
import app.ui.copyToClipboard
import app.ui.createVerticalLayoutManager
import app.ui.enableNestedScrolling
import app.ui.util.Refreshable
import app.ui.util.observeValues
import app.viewmodel.MediaViewModel

class SettingsFragment(viewModelFactory: ViewModelProvider.Factory) :
    BindingFragment<SettingsBinding>(SettingsBinding::inflate), Refreshable {

    private val viewModel: MediaViewModel by viewModels(
        factoryProducer = {
            viewModelFactory
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the state observer, because updateItems throws if the adapter is
        // not set.
        setupRecyclerView()
        observePushToken()
        viewModel.observeState().observeValues(viewLifecycleOwner, ::onStateChange)
    }

    private fun observePushToken() {
        viewModel.observeLabel().observeValues(
            viewLifecycleOwner,
            ::copyPush
        )
    }

    private fun copyPush(value: String) {
        context?.copyToClipboard(label = "pushToken", text = value)
        showCopiedToast(value)
    }

    private fun showCopiedToast(value: String) {
        Toast.makeText(requireContext(), resources.getString(R.string.settings_copy_to_clipboard, value), Toast.LENGTH_SHORT).show()
    }

    private fun onStateChange(state: SettingsState) {
        // The loader is initialised on every state before branching; ErrorState then starts the
        // loader instead of showing an error.
        initLoader()
        when (state) {
            is SettingsState.LoadedState -> updateItems(state.items)
            SettingsState.EmptyState -> onEmptyState()
            SettingsState.ErrorState -> startLoader()
        }
    }

    private fun updateItems(items: Map<SettingsItem.SectionItem, List<SettingsItem>>) {
        // With no binding, nothing happens, so the loader is not stopped.
        binding?.also { binding ->
            stopLoader()
            // If the adapter is not a SettingsAdapter, error throws IllegalStateException.
            val adapter = binding.settingsRecyclerView.adapter as? SettingsAdapter ?: error("Required value was null.")
            // Each section header is followed by its own items
            val transformedItems = buildList {
                items.forEach {
                    // For example, {A: [a1, a2], B: []} becomes [A, a1, a2, B], so an empty
                    // section still shows its header.
                    addAll(listOf(it.key) + it.value)
                }
            }
            adapter.submitItems(transformedItems)
        }
    }

    private fun setupRecyclerView() {
        binding?.also {
            it.settingsRecyclerView.layoutManager = createVerticalLayoutManager()
            it.settingsRecyclerView.adapter = SettingsAdapter()
            it.settingsRecyclerView.enableNestedScrolling()
        }
    }

    private fun onEmptyState() {
        stopLoader()
    }

    override fun refresh() {
        // Only scrolls to the top; nothing is reloaded.
        binding?.settingsRecyclerView?.scrollToPosition(0)
    }
}
