/*
 * Shows a dialog that lists vendors, each with its own consent toggle, plus a bulk toggle, all
 * backed by an injected VendorConsentViewModel. onAttach injects the dependencies. onCreateView
 * inflates the layout, onViewCreated wires the header, list, footer and two LiveData observers,
 * and onDestroyView tears them down. Adapter callbacks go to the nested VendorChoiceListener,
 * which changes model state and then pushes freshly built items back into the adapter. LiveData
 * changes that arrive while the model is not updating take the same refresh path through
 * updateVendorToggle and updateLegitimateInterest. eventBridge observes only between onResume and
 * onPause.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.view.mobile.DidomiToggle
import fr.telrobex.zouzous.R
import javax.inject.Inject

internal class VendorsDialogFragment : BaseDialogFragment() {
    /**
     * These are adapter callbacks that act on the outer fragment's model. Binding is reached
     * through safe calls, so after onDestroyView the list refresh is skipped.
     */
    class VendorChoiceListener(private val fragment: VendorsDialogFragment) : VendorAdapter.Listener {
        override fun onHeaderClick() {
            SettingsFragment2.show(fragment.childFragmentManager)
        }

        /**
         * The vendor is made the selection before VendorDetailFragment.show is called, because
         * show receives only the fragment manager and no vendor.
         */
        override fun onVendorSelected(vendor: Vendor) {
            fragment.model.onVendorChanged(vendor)

            // Open vendor dialog
            fragment.model.selectVendor(vendor)
            VendorDetailFragment.show(fragment.childFragmentManager)
        }

        override fun onVendorBulkToggleChanged(state: DidomiToggle.State?) {
            // Without an explicit state, derive the next one from the current vendors
            val newState = state ?: if (fragment.model.areAllVendorsEnabled()) {
                DidomiToggle.State.DISABLED
            } else if (fragment.model.areAllVendorsDisabled()) {
                DidomiToggle.State.UNKNOWN
            } else {
                DidomiToggle.State.ENABLED
            }

            fragment.model.setAllVendorsState(newState)

            // State and consent both take the same value. The whole list is then rebuilt with
            // replaceItems, because a bulk change touches every row.
            fragment.model.setAllVendorsConsent(newState)

            // Update the list
            (fragment.binding?.recyclerView?.adapter as? VendorAdapter)?.replaceItems(
                fragment.model.getVendorItems(
                    fragment.requireContext()
                )
            )
        }

        /**
         * Unlike the bulk path, a single toggle is saved at once with saveVendorChanges. Only that
         * vendor's row and the bulk row are refreshed.
         */
        override fun onVendorToggleChanged(vendor: Vendor, state: DidomiToggle.State) {
            fragment.model.setVendorState(vendor, state)
            fragment.model.saveVendorChanges()

            // Update the list
            (fragment.binding?.recyclerView?.adapter as? VendorAdapter)?.updateVendor(
                fragment.model.createVendorItem(
                    fragment.requireContext(),
                    vendor
                ),
                fragment.model.getBulkItem()
            )
        }
    }

    /**
     * Set in onAttach; reading this lateinit property before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var model: VendorConsentViewModel

    /**
     * Created here rather than injected. It starts observing in onResume and is cancelled in
     * onPause.
     */
    private val eventBridge = ConsentFlowController()

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    lateinit var themeProvider: ThemeProvider

    override fun getStyleConfig(): ThemeProvider {
        return themeProvider
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any later
        // lifecycle callback uses them. If getDidomiComponent() returns null, inject is not
        // called.
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    /**
     * Refreshes the list item of the given vendor
     */
    fun refreshVendor(vendor: Vendor) {
        // Update the list
        (binding?.recyclerView?.adapter as? VendorAdapter)?.updateVendor(
            model.createVendorItem(requireContext(), vendor),
            model.getBulkItem()
        )
    }

    /**
     * Non-null only from onCreateView to onDestroyView, which is why callers use safe calls.
     */
    private var binding: HeaderListBinding? = null
    private var footerBinding: ButtonImageTextBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HeaderListBinding.inflate(inflater, container, false)
        // The footer binding is bound onto the same root view, so both bindings share one inflated
        // hierarchy.
        footerBinding = binding?.root?.let { ButtonImageTextBinding.bind(it) }

        // binding was assigned just above, so the non-null assertion holds here.
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // These remove the observers that onViewCreated registered against viewLifecycleOwner.
        model.getVendorConsentStateLiveData().removeObservers(viewLifecycleOwner)
        model.getSelectedVendorLegIntStateLiveData().removeObservers(viewLifecycleOwner)
        model.logoProvider.removeObservers(viewLifecycleOwner)

        // The adapter and layout manager are detached before the bindings are nulled, so the
        // RecyclerView drops its references to them.
        binding?.recyclerView?.let { rv ->
            rv.adapter = null
            rv.layoutManager = null
        }

        binding = null
        footerBinding = null
    }

    override fun onPause() {
        super.onPause()
        eventBridge.cancel()
    }

    override fun onResume() {
        super.onResume()
        eventBridge.startObserving(this, uiProvider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels are refreshed and pending changes are cleared before any view is bound. The
        // header, list and footer therefore read current labels and start with no unsaved changes.
        model.refreshLabels()
        model.clearPendingChanges()

        binding?.let { binding ->
            // Header
            binding.headerView.bind(
                model.logoProvider,
                viewLifecycleOwner,
                model.labels.externalLabel
            )
            binding.closeButton.also {
                // Accessibility title
                it.applyAccessibility(model.purposesListAccessibility)
                it.setTintColor(themeProvider.textColor)
                it.setOnClickListener { _ ->
                    dismiss()
                }
            }

            // List
            binding.recyclerView.also { rv ->
                val items = model.getVendorItems(rv.context)
                // The adapter gets a mutable copy of the items and a listener that holds this
                // fragment.
                rv.adapter = VendorAdapter(items.toMutableList(), themeProvider,
                    VendorChoiceListener(this)
                )
                // With no item animator, row updates from updateVendor and replaceItems appear
                // without change animations.
                rv.itemAnimator = null
                rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.VERTICAL, false)

                // Center the list when the screen is wider than the content
                val contentWidth = rv.resources.getDimensionPixelSize(R.dimen.didomi_column_width)
                val screenWidth = rv.resources.displayMetrics.widthPixels
                // Example: on a 1080 px screen with a 600 px column, the margin is 240 px on each
                // side, which leaves 600 px for the list. If the screen is no wider than the
                // column, no padding is set.
                if (screenWidth > contentWidth) {
                    val margin = ((screenWidth - contentWidth) / 2)
                    rv.setPadding(margin, 0, margin, 0)
                }

                rv.addItemDecoration(
                    StickyHeaderDecoration(rv, model.hasBulkItems(), themeProvider)
                )

                addScrollToPositionAction(rv, model.vendors.size)

                addHeaderScrollAction(rv, binding.headerView)

                // Optimization
                rv.setHasFixedSize(true)
            }

            binding.footerView.also {
                // Styling
                it.applyThemeBackground(themeProvider)
            }
        }

        // Footer
        footerBinding?.also { binding ->
            binding.text.also {
                it.setTextColor(themeProvider.textColor)
                it.text = model.labels.deviceStorageSpanned
                // The text is hidden when the device-storage label is null or blank and shown
                // otherwise.
                it.visibility = if (model.labels.deviceStorageSpanned
                        .isNullOrBlank()
                ) View.GONE else View.VISIBLE
            }

            // Save
            binding.button.also {
                // Accessibility title
                it.applyAccessibility(model.labels.savePreferencesAction)
                it.applyTheme(themeProvider.primaryFormat)
                it.text = model.labels.saveLabel
                it.setOnClickListener(onSaveClickListener)
            }

            binding.image.also {
                // The image is hidden when shouldShowDeviceStorage() is true. The accent tint is
                // applied only when the image is visible.
                it.visibility = if (model.shouldShowDeviceStorage()) View.GONE else View.VISIBLE

                if (it.visibility == View.VISIBLE) {
                    it.setTintColor(themeProvider.accentColor)
                }
            }
        }

        // Observe state changes to the consent toggle
        model.getVendorConsentStateLiveData().observe(
            viewLifecycleOwner
        ) { consents ->
            consents?.let {
                // Skip updating the vendor while the model is updating
                if (!model.isUpdating) {
                    // Update the toggle
                    model.getVendorSelectionLiveData().value?.let { vendor ->
                        if (model.hasPurposes(vendor)) {
                            // The update applies to the currently selected vendor, taken from the
                            // selection LiveData, and only if that vendor has purposes.
                            updateVendorToggle(vendor, it)
                        }
                    }
                }
            }
        }

        // Observe state changes to the legitimate interest toggle
        model.getSelectedVendorLegIntStateLiveData().observe(
            viewLifecycleOwner
        ) {
            // This follows the same pattern for legitimate interest, gated on hasLegIntPurposes
            // for the selected vendor.
            it?.let {
                // Skip updating the vendor while the model is updating
                if (!model.isUpdating) {
                    model.getVendorSelectionLiveData().value?.let { vendor ->
                        if (model.hasLegIntPurposes(vendor)) {
                            // Update the model using the new value
                            updateLegitimateInterest(vendor, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the vendor's consent, then refreshes that vendor's row and the bulk row. Unlike
     * onVendorToggleChanged, it does not call saveVendorChanges.
     */
    private fun updateVendorToggle(vendor: Vendor, consent: DidomiToggle.State) {
        model.setVendorConsent(vendor, consent)

        // Update the list
        (binding?.recyclerView?.adapter as? VendorAdapter)?.updateVendor(
            model.createVendorItem(requireContext(), vendor),
            model.getBulkItem()
        )
    }

    /**
     * This mirrors updateVendorToggle but goes through setVendorLegIntConsent, also without
     * calling saveVendorChanges.
     */
    private fun updateLegitimateInterest(vendor: Vendor, consent: DidomiToggle.State) {
        model.setVendorLegIntConsent(vendor, consent)

        // Update the list
        (binding?.recyclerView?.adapter as? VendorAdapter)?.updateVendor(
            model.createVendorItem(requireContext(), vendor),
            model.getBulkItem()
        )
    }

    /**
     * This path only tracks the save event and closes the dialog; no model save method is called
     * here.
     */
    private val onSaveClickListener = View.OnClickListener {
        model.trackEvent(PreferencesClickVendorSaveChoicesEvent())
        dismiss()
    }

    companion object {
        /**
         * Adds a new instance under a fixed tag and returns the identifier from commit(). The
         * transaction runs asynchronously, so it may not have run when this returns.
         */
        fun show(fragmentManager: FragmentManager): Int {
            return fragmentManager.beginTransaction()
                .add(VendorsDialogFragment(), "io.didomi.dialog.VENDORS")
                .commit()
        }
    }
}
