/*
 * Shows a dialog with details of the vendor currently selected in the injected view model: a
 * header, consent and legitimate-interest toggles, purpose and feature sections, a disclaimer
 * link, a cookies section and device-storage disclosures. Dependencies are injected in onAttach,
 * views are inflated in onCreateView and filled in onViewCreated, which dismisses the dialog when
 * no vendor is selected. Toggle changes are written to the model and saved at once. Disclosures
 * appear either immediately or after a LiveData completion signal triggered by persistVendorAsync.
 * On dismiss, a parent VendorsDialogFragment is asked to refresh that vendor.
 */
package app.consent.ui

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Log
import io.didomi.sdk.Vendor
import io.didomi.sdk.models.DeviceStorageDisclosures
import io.didomi.sdk.view.mobile.DidomiToggle
import fr.telrobex.zouzous.R
import javax.inject.Inject

/**
 * A fragment for displaying the vendor consent preferences.
 */
internal class VendorDetailFragment : BaseDialogFragment() {

    /**
     * Adds a new instance under a fixed tag with commit(), so the transaction is scheduled rather
     * than run synchronously.
     */
    companion object {
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(VendorDetailFragment(), "io.didomi.dialog.VENDOR_DETAIL")
                .commit()
        }
    }

    /**
     * These lateinit fields are filled only by the injection in onAttach, and reading one before
     * then throws.
     */
    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    lateinit var model: VendorConsentViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var disclosuresModel: DisclosuresViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; every setup method checks it before
     * touching views.
     */
    private var binding: PurposesPageBinding? = null
    /**
     * Bound to the same root view as binding, so its views are looked up inside the page layout.
     */
    private var footerBinding: ButtonImageTextBinding? = null

    /**
     * A listener used to deal with click events in the storage disclosures list
     */
    private val listener: ItemListAdapter.ItemClickCallback = object : ItemListAdapter.ItemClickCallback {
        // The index is selected before the child dialog is shown, so the child can read the chosen
        // disclosure from the shared disclosuresModel.
        override fun onItemClick(position: Int) {
            disclosuresModel.selectIndex(position)
            DeviceStorageDisclosureFragment.show(childFragmentManager)
        }

    }
    /**
     * Kept so the completion observer can be removed either when loading finishes or when the view
     * is destroyed, whichever comes first.
     */
    private var selectedObserver: Observer<Boolean>? = null

    /**
     * A helper to track our lifecycle state
     */
    private val lifecycleTracker = ConsentFlowController()
    /**
     * Injection runs before super.onAttach. If getDidomiComponent returns null, nothing is
     * injected and the first access to a lateinit field throws.
     */
    override fun onAttach(context: Context) {
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    /**
     * Load all views after they are created
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = PurposesPageBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.getRoot()
        // The footer binding reuses the page's root rather than inflating its own layout.
        footerBinding = ButtonImageTextBinding.bind(root)
        return root
    }

    /**
     * Clear link to views on destroy
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Unbind listeners
        clearSelectedObserver()
        // Observers on the logo provider were registered with the view lifecycle owner by the
        // header view, so they are removed under that same owner.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        if (binding != null) {
            val v: RecyclerView? = binding!!.itemsList
            if (v != null) {
                // Detaching the adapter and layout manager stops the list from holding the
                // adapter, which references the click listener and through it this fragment.
                v.setAdapter(null)
                v.setLayoutManager(null)
            }
        }
        binding = null
        footerBinding = null

        // Refresh
        model.isUpdating = true
    }

    override fun onPause() {
        super.onPause()

        // Unregister from UI updates
        lifecycleTracker.cancel()
    }

    /**
     * Observation starts in onResume and is cancelled in onPause, so the tracker is active only
     * while the dialog is resumed.
     */
    override fun onResume() {
        super.onResume()

        // Subscribe to UI updates
        lifecycleTracker.startObserving(this, uiProvider)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection is read once, not observed, so a later change of the selected vendor does
        // not redraw this dialog.
        val vendor: Vendor? = model.getVendorSelectionLiveData().value
        // With no vendor the dialog logs, dismisses and returns before any view is touched.
        if (vendor == null) {
            Log.e("Vendor not initialized, abort")
            dismiss()
            return
        }
        if (binding != null) {

            // Setup header
            binding!!.headerView.bind(
                model.logoProvider, viewLifecycleOwner, model.labels.externalLabel
            )
            binding!!.closeButton.applyAccessibility(model.partnersListAccessibility)
            binding!!.closeButton.setTintColor(themeProvider.contrastColor)
            binding!!.closeButton.setOnClickListener(View.OnClickListener { onCloseClicked(it) })

            // Setup vendor name
            binding!!.footnoteText.applyTheme(themeProvider.primaryBoldFormat)
            binding!!.footnoteText.setText(vendor.name)

            // Populate toggle
            val consentToggle: DidomiToggle = binding!!.consentToggle
            consentToggle.applyAccessibility(
                model.getSelectedVendorConsentAccessibility()
            )
            // On each user change: store the new consent state, save the vendor, then refresh
            // accessibility with the updated flag.
            consentToggle.callback = (object : DidomiToggle.Callback {
                override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                    model.setSelectedVendorConsentState(state)
                    model.saveVendorChanges()
                    consentToggle.applyAccessibility(
                        model.getSelectedVendorConsentAccessibility(true)
                    )
                }
            })
            val consentState: DidomiToggle.State? = model.getVendorConsentStateLiveData().getValue()
            // A null LiveData value falls back to UNKNOWN, so the toggle always receives a defined
            // state.
            consentToggle.state = consentState ?: DidomiToggle.State.UNKNOWN
            val detailsToggle: DidomiToggle = binding!!.detailsToggle
            detailsToggle.applyAccessibility(
                model.getSelectedVendorLegIntAccessibility()
            )
            val legIntState: DidomiToggle.State? = model.getSelectedVendorLegIntStateLiveData().getValue()
            // When the leg-int state is null, the toggle keeps whatever state it was inflated
            // with.
            if (legIntState != null) {
                detailsToggle.state = legIntState
            }
            detailsToggle.callback = (object : DidomiToggle.Callback {
                override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                    model.setSelectedVendorLegIntState(state)
                    model.saveVendorChanges()
                    detailsToggle.applyAccessibility(
                        model.getSelectedVendorLegIntAccessibility(true)
                    )
                }
            })

            // Set up the text for consent data processing
            setupConsentDataProcessing(vendor)

            // Set up the label for legitimate interest data processing
            setupLegitimateInterestBasis(vendor)

            // Set up the label for additional data processing
            setupAdditionalDataProcessing(vendor)

            // Set up the label for essential purposes
            setupEssentialPurposes(vendor)

            // Setup the privacy policy and disclaimer link
            setupPrivacyPolicyLink(vendor)

            // Set up the "Cookies" section
            setupCookiesSection(vendor)

            // Show storage details
            loadConsentState(vendor)

            // Setup footer container
            setupFooterView()
        }
    }

    /**
     * The parent is cast with as?, so when the dialog is hosted by any other parent, or none,
     * nothing is refreshed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val vendor: Vendor? = model.getVendorSelectionLiveData().getValue()
        if (vendor == null) {
            return
        }
        (parentFragment as? VendorsDialogFragment)?.refreshVendor(vendor)
    }

    private fun onCloseClicked(view: View?) {
        dismiss()
    }

    /**
     * Expects exactly two labels: index 0 becomes the bold title and index 1 the body text. A null
     * array or any other size, such as one label, hides the button group, text and divider
     * instead.
     */
    private fun setupConsentDataProcessing(vendor: Vendor) {
        if (binding == null) {
            return
        }
        val labels: Array<String>? = model.getVendorPurposesLabels(vendor)
        if (labels == null || labels.size != 2) {
            binding!!.buttonGroup.visibility = View.GONE
            binding!!.purposesText.visibility = View.GONE
            binding!!.legitimateDivider.visibility = View.GONE
            return
        }
        binding!!.legitimateInterestText.applyTheme(themeProvider.primaryBoldFormat)
        binding!!.legitimateInterestText.setText(labels[0])
        binding!!.purposesText.applyTheme(themeProvider.primaryAltFormat)
        binding!!.purposesText.setText(labels[1])
        binding!!.legitimateDivider.applyThemeBackgroundVisibility(themeProvider)
    }

    /**
     * Follows the same two-label rule as the consent section. Anything but exactly two labels
     * hides the details group, vendors text and title divider.
     */
    private fun setupLegitimateInterestBasis(vendor: Vendor) {
        if (binding == null) {
            return
        }
        val labels: Array<String>? = model.getVendorLegIntLabels(vendor)
        if (labels == null || labels.size != 2) {
            binding!!.detailsGroup.visibility = View.GONE
            binding!!.vendorsText.visibility = View.GONE
            binding!!.titleDivider.visibility = View.GONE
            return
        }
        binding!!.subtitleText.applyTheme(themeProvider.primaryBoldFormat)
        binding!!.subtitleText.setText(labels[0])
        binding!!.vendorsText.applyTheme(themeProvider.primaryAltFormat)
        binding!!.vendorsText.setText(labels[1])
        binding!!.titleDivider.applyThemeBackgroundVisibility(themeProvider)
    }

    /**
     * Shown only when hasEssentialPurposes is true. The title is the required-data-processing
     * label and the body comes from getVendorSpecialPurposesText.
     */
    private fun setupEssentialPurposes(vendor: Vendor) {
        if (binding == null) {
            return
        }
        if (!model.hasEssentialPurposes(vendor)) {
            binding!!.summaryText.visibility = View.GONE
            binding!!.detailsText.visibility = View.GONE
            binding!!.separatorView.visibility = View.GONE
            return
        }
        binding!!.summaryText.applyTheme(themeProvider.primaryBoldFormat)
        binding!!.summaryText.setText(model.labels.requiredDataProcessingLabel)
        binding!!.detailsText.applyTheme(themeProvider.primaryAltFormat)
        binding!!.detailsText.setText(model.getVendorSpecialPurposesText(vendor))
        binding!!.separatorView.applyThemeBackgroundVisibility(themeProvider)
    }

    /**
     * Gated on hasSpecialPurposes, with the section body filled from getVendorFeaturesText.
     */
    private fun setupAdditionalDataProcessing(vendor: Vendor) {
        if (binding == null) {
            return
        }

        // If there is no additional data processing then hide everything that is related to it.
        if (!model.hasSpecialPurposes(vendor)) {
            binding!!.titleText.visibility = View.GONE
            binding!!.footerText.visibility = View.GONE
            binding!!.policyDivider.visibility = View.GONE
            return
        }

        // Show the label for the "Additional Data Processing" section.
        binding!!.titleText.applyTheme(themeProvider.primaryBoldFormat)
        binding!!.titleText.setText(model.labels.additionalDataProcessingLabel)

        // Set up the description of special features.
        binding!!.footerText.applyTheme(themeProvider.primaryAltFormat)
        binding!!.footerText.setText(model.getVendorFeaturesText(vendor))

        // Show a divider after the section.
        binding!!.policyDivider.applyThemeBackgroundVisibility(themeProvider)
    }

    /**
     * The bottom divider is themed even when footerBinding is null. INVISIBLE, unlike GONE, keeps
     * the button's and image's space in the layout.
     */
    private fun setupFooterView() {
        binding?.bottomDivider?.applyThemeBackground(themeProvider)
        if (footerBinding == null) {
            return
        }

        // Hide the default save button
        footerBinding!!.text.visibility = View.GONE
        footerBinding!!.button.visibility = View.INVISIBLE
        // The accent-tinted image is shown only when the model says device storage should not be
        // shown. Otherwise it stays invisible but still takes up space.
        if (!model.shouldShowDeviceStorage()) {
            footerBinding!!.image.setTintColor(themeProvider.accentColor)
            footerBinding!!.image.visibility = View.VISIBLE
        } else {
            footerBinding!!.image.visibility = View.INVISIBLE
        }
    }

    /**
     * Must run after setupCookiesSection, because syncCookieTitleVisibility, reached from here,
     * copies the visibility that method set on saveText. If loading is already complete,
     * disclosures are drawn at once. Otherwise a tinted loading bar is shown and the completion
     * LiveData is observed before persistVendorAsync starts, so the completion signal is not
     * missed. The fragment, not the view, owns the observation, so clearSelectedObserver is needed
     * when the view is destroyed.
     */
    private fun loadConsentState(vendor: Vendor) {

        // Show the disclosures right away if they are already loaded
        if (model.isStorageDisclosureComplete) {
            setupDeviceStorageDisclosures(vendor)
            return
        }
        if (binding != null && binding!!.loadingBar != null) {
            binding!!.loadingBar.setIndeterminateTintList(
                ColorStateList.valueOf(themeProvider.dimmedColor)
            )
            binding!!.loadingBar.visibility = View.VISIBLE
        }
        val observer: Observer<Boolean> =
            Observer { complete: Boolean? -> handleConsentChange(vendor, complete) }
        model.getStorageDisclosureCompleteLiveData().observe(this, observer)
        selectedObserver = observer
        model.persistVendorAsync(vendor)
    }

    /**
     * Only a true value ends the wait: the observer is removed first, then disclosures are drawn.
     * A false or null value only re-syncs the cookies title and keeps observing.
     */
    private fun handleConsentChange(vendor: Vendor, complete: Boolean?) {
        if (complete == true) {

            // Remove observer
            clearSelectedObserver()

            // Show storage disclosures
            setupDeviceStorageDisclosures(vendor)
            return
        }

        syncCookieTitleVisibility()
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     */
    private fun clearSelectedObserver() {
        if (selectedObserver != null) {
            model.getStorageDisclosureCompleteLiveData().removeObserver(selectedObserver!!)
            selectedObserver = null
        }
    }

    /**
     * There are three outcomes. With no disclosures but a valid storage URL, the list is hidden
     * and emptyText shows a clickable link. With neither, the list and emptyText are hidden and
     * the cookies title is synced. With disclosures, emptyText is hidden and the list is filled.
     * In every case the loading bar is hidden first.
     */
    private fun setupDeviceStorageDisclosures(vendor: Vendor) {
        if (binding == null) {
            return
        }

        // Hide the loader
        binding!!.loadingBar.visibility = View.GONE
        if (!model.hasDeviceStorageDisclosures(vendor)) {

            // Hide list from view
            binding!!.itemsList.visibility = View.GONE

            // Show link if necessary
            if (model.hasValidDeviceStorageUrl(vendor)) {
                binding!!.emptyText.setTextColor(themeProvider.contrastColor)
                binding!!.emptyText.text = model.getDeviceStorageLinkText(vendor)
                binding!!.emptyText.movementMethod = LinkMovementMethod.getInstance()

                // Add link styling
                if (themeProvider.hasIcon) {
                    binding!!.emptyText.setLinkTextColor(themeProvider.titleColor)
                }
                return
            }

            // Hide footer entirely
            binding!!.emptyText.visibility = View.GONE

            // Show the header in case we need to display the cookies section
            syncCookieTitleVisibility()
            return
        }

        // Hide footer
        binding!!.emptyText.visibility = View.GONE

        // Show storage disclosures
        val vendorName: String = vendor.name
        // Reached only after hasDeviceStorageDisclosures returned true for this vendor.
        val disclosures: DeviceStorageDisclosures = vendor.deviceStorageDisclosures as DeviceStorageDisclosures
        // The vendor must be set on disclosuresModel before getDisclosureItems is read, because
        // the adapter's items come from that model.
        disclosuresModel.setVendor(vendorName, disclosures)

        // Display disclosures
        val context: Context = binding!!.itemsList.getContext()
        binding!!.itemsList.setAdapter(
            ItemListAdapter(listener, disclosuresModel.getDisclosureItems(), themeProvider)
        )
        binding!!.itemsList.setLayoutManager(LinearLayoutManager(context))
        // The divider uses the light separator colour when the theme has no background, and the
        // dark one otherwise.
        binding!!.itemsList.addItemDecoration(
            DividerItemDecoration2(
            ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        if (themeProvider.hasNoBackground) R.color.didomi_separator_border_color_light else R.color.didomi_separator_border_color_dark
                    )
                )
            )
        )
        binding!!.itemsList.setVisibility(View.VISIBLE)
    }

    /**
     * The disclaimer HTML is converted with fromHtmlTrimmed. LinkMovementMethod makes its links
     * clickable, and their colour is themed only when hasIcon is true.
     */
    private fun setupPrivacyPolicyLink(vendor: Vendor) {
        if (binding == null) {
            return
        }
        if (binding!!.linkText == null) {
            return
        }
        binding!!.linkText.movementMethod = LinkMovementMethod.getInstance()
        if (themeProvider.hasIcon) {
            binding!!.linkText.setLinkTextColor(themeProvider.titleColor)
        }
        binding!!.linkText.applyTheme(themeProvider.secondaryAltFormat)
        binding!!.linkText.text = model.getVendorDisclaimer(vendor)
            .fromHtmlTrimmed()
    }

    /**
     * There are three cases. With no device storage, both labels are hidden. With storage but no
     * storage access, only the title is shown. With both, the title and description are shown.
     */
    private fun setupCookiesSection(vendor: Vendor) {
        if (binding == null) {
            return
        }

        // If there is no cookies data, hide the "Cookies" section labels
        if (!vendor.hasDeviceStorage) {
            binding!!.policyText.visibility = View.GONE
            binding!!.saveText.visibility = View.GONE
            return
        }

        // Show the label for the "Cookies" section
        binding!!.policyText.applyTheme(themeProvider.primaryBoldFormat)
        binding!!.policyText.setText(model.labels.deviceStorageLabel)

        // Set up the description of cookies section only if the vendor has storage access
        if (!vendor.usesStorageAccess) {
            binding!!.saveText.visibility = View.GONE
            return
        }
        binding!!.saveText.applyTheme(themeProvider.primaryAltFormat)
        binding!!.saveText.text = model.getStorageDescription(vendor)
    }

    /**
     * Example: a vendor with device storage but usesStorageAccess false has saveText set to GONE,
     * so this also hides the policyText title. It runs only on paths where no disclosure list is
     * shown.
     */
    private fun syncCookieTitleVisibility() {
        if (binding == null) {
            return
        }

        // Sync the "Cookies" title visibility with the description
        binding!!.policyText.visibility = binding!!.saveText.visibility
    }

    /**
     * Supplies the injected theme provider as this dialog's style configuration.
     */
    override fun getStyleConfig(): ThemeProvider {
        return themeProvider
    }

}
