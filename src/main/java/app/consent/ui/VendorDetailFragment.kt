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
import javax.inject.Inject

/**
 * A fragment for displaying the vendor consent preferences.
 */
class VendorDetailFragment : BaseBottomSheetFragment() {

    /**
     * Adds a new instance under a fixed tag. commit() runs asynchronously, so the fragment is not
     * yet attached when this returns.
     */
    companion object {
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(VendorDetailFragment(), "io.didomi.dialog.VENDOR_DETAIL")
                .commit()
        }
    }

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    lateinit var model: VendorConsentViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    @Inject
    lateinit var disclosuresModel: DisclosuresViewModel
    private var binding: PurposesPageBinding? = null
    private var footerBinding: ButtonImageTextBinding? = null

    /**
     * A listener used to deal with click events in the storage disclosures list
     */
    private val listener: ItemListAdapter.ClickCallback = object : ItemListAdapter.ClickCallback {
        override fun onItemClick(position: Int) {
            disclosuresModel.selectIndex(position)
            DeviceStorageDisclosureFragment.show(childFragmentManager)
        }

    }
    private var selectedObserver: Observer<Boolean>? = null

    /**
     * A helper to track our lifecycle state
     */
    private val lifecycleTracker = ConsentFlowController()
    /**
     * Injection runs before super.onAttach so the lateinit fields are set before any later
     * lifecycle callback reads them.
     */
    override fun onAttach(context: Context) {
        getComponent(this)?.visitDi(this)
        super.onAttach(context)
    }

    /**
     * Load all views after they are created
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = PurposesPageBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.getRoot()
        // The footer views are looked up in the same root, so both bindings share one view tree
        // and are dropped together in onDestroyView.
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
        // The fragment can outlive its view, so view references and view-scoped observers are
        // released here and rebuilt in onCreateView.
        model.getLogoProvider().removeObservers(viewLifecycleOwner)
        if (binding != null) {
            // Detaching the adapter and layout manager drops the list's references to the click
            // listener and the disclosure items.
            val v: RecyclerView? = binding!!.vendorDeviceStorageDisclosuresList
            if (v != null) {
                v.setAdapter(null)
                v.setLayoutManager(null)
            }
        }
        binding = null
        footerBinding = null

        // Refresh
        model.setUpdating(true)
    }

    /**
     * Paired with startObserving in onResume, so UI updates arrive only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()

        // Unregister from UI updates
        lifecycleTracker.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Subscribe to UI updates
        lifecycleTracker.startObserving(this, uiProvider)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A vendor must be selected before this sheet is shown. Without one nothing can be
        // rendered, so the sheet closes itself.
        val vendor: Vendor? = model.getVendorSelectionLiveData().value
        if (vendor == null) {
            Log.e("Vendor not initialized, abort")
            dismiss()
            return
        }
        if (binding != null) {

            // Setup header
            binding!!.headerView.g(
                model.getLogoProvider(), viewLifecycleOwner, model.getLabels().getHeader()
            )
            binding!!.closeButton.applyAccessibility(model.getPartnersListAccessibility())
            binding!!.closeButton.setTintColor(themeProvider.getContrastColor())
            binding!!.closeButton.setOnClickListener(View.OnClickListener { onCloseClicked(it) })

            // Setup vendor name
            binding!!.footnoteText.applyTextStyle(themeProvider.getPrimaryBoldFormat())
            binding!!.footnoteText.setText(vendor.getName())

            // Populate toggle
            val consentToggle: DidomiToggle = binding!!.consentToggle
            consentToggle.applyAccessibility(
                model.getSelectedVendorConsentAccessibility()
            )
            // Each change is saved at once, then the accessibility description is rebuilt with
            // true to match the new state.
            consentToggle.setCallback(object : DidomiToggle.Callback {
                override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                    model.setSelectedVendorConsentState(state)
                    model.saveVendorChanges()
                    consentToggle.applyAccessibility(
                        model.getSelectedVendorConsentAccessibility(true)
                    )
                }
            })
            val consentState: DidomiToggle.State? = model.getVendorConsentStateLiveData().getValue()
            // A missing consent state shows as UNKNOWN. The legitimate interest toggle below
            // instead keeps its default when its value is null.
            consentToggle.setState(consentState ?: DidomiToggle.State.UNKNOWN)
            val detailsToggle: DidomiToggle = binding!!.detailsToggle
            detailsToggle.applyAccessibility(
                model.getSelectedVendorLegIntAccessibility()
            )
            val legIntState: DidomiToggle.State? = model.getSelectedVendorLegIntStateLiveData().getValue()
            if (legIntState != null) {
                detailsToggle.setState(legIntState)
            }
            detailsToggle.setCallback(object : DidomiToggle.Callback {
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
     * Lets the parent vendors list refresh this vendor's row. Nothing happens when no vendor is
     * selected or the parent is another type.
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

    private fun setupConsentDataProcessing(vendor: Vendor) {
        if (binding == null) {
            return
        }
        val labels: Array<String?>? = model.getVendorPurposesLabels(vendor)
        // Labels must come as a pair: [0] is the bold heading and [1] the list text. A null array
        // or any other size hides the whole section, separator included.
        if (labels == null || labels.size != 2) {
            binding!!.vendorConsentDataprocessingHeader.visibility = View.GONE
            binding!!.vendorConsentDataprocessingList.visibility = View.GONE
            binding!!.vendorConsentSeparator.visibility = View.GONE
            return
        }
        binding!!.legitimateInterestText.applyTextStyle(themeProvider.getPrimaryBoldFormat())
        binding!!.legitimateInterestText.setText(labels[0])
        binding!!.vendorConsentDataprocessingList.applyTextStyle(themeProvider.getPrimaryAltFormat())
        binding!!.vendorConsentDataprocessingList.setText(labels[1])
        binding!!.vendorConsentSeparator.applySeparatorStyle(themeProvider)
    }

    private fun setupLegitimateInterestBasis(vendor: Vendor) {
        if (binding == null) {
            return
        }
        val labels: Array<String?>? = model.getVendorLegIntLabels(vendor)
        // Same pair rule as the consent section: [0] heading, [1] list text, otherwise the section
        // is hidden.
        if (labels == null || labels.size != 2) {
            binding!!.vendorLiDataprocessingHeader.visibility = View.GONE
            binding!!.vendorLiDataprocessingList.visibility = View.GONE
            binding!!.vendorLiSeparator.visibility = View.GONE
            return
        }
        binding!!.legIntTitleText.applyTextStyle(themeProvider.getPrimaryBoldFormat())
        binding!!.legIntTitleText.setText(labels[0])
        binding!!.vendorLiDataprocessingList.applyTextStyle(themeProvider.getPrimaryAltFormat())
        binding!!.vendorLiDataprocessingList.setText(labels[1])
        binding!!.vendorLiSeparator.applySeparatorStyle(themeProvider)
    }

    private fun setupEssentialPurposes(vendor: Vendor) {
        if (binding == null) {
            return
        }
        if (!model.hasEssentialPurposes(vendor)) {
            binding!!.summaryText.visibility = View.GONE
            binding!!.detailsText.visibility = View.GONE
            binding!!.vendorEssentialPurposesSeparator.visibility = View.GONE
            return
        }
        binding!!.summaryText.applyTextStyle(themeProvider.getPrimaryBoldFormat())
        binding!!.summaryText.setText(model.getLabels().getEssentialPurposes())
        binding!!.detailsText.applyTextStyle(themeProvider.getPrimaryAltFormat())
        binding!!.detailsText.setText(model.getVendorSpecialPurposesText(vendor))
        binding!!.vendorEssentialPurposesSeparator.applySeparatorStyle(themeProvider)
    }

    private fun setupAdditionalDataProcessing(vendor: Vendor) {
        if (binding == null) {
            return
        }

        // If there is no additional data processing then hide everything that is related to it.
        if (!model.hasSpecialPurposes(vendor)) {
            binding!!.vendorAdditionalDataprocessingTitle.visibility = View.GONE
            binding!!.vendorAdditionalDataprocessingList.visibility = View.GONE
            binding!!.vendorAdditionalDataprocessingSeparator.visibility = View.GONE
            return
        }

        // Show the label for the "Additional Data Processing" section.
        binding!!.vendorAdditionalDataprocessingTitle.applyTextStyle(themeProvider.getPrimaryBoldFormat())
        binding!!.vendorAdditionalDataprocessingTitle.setText(model.getLabels().getAdditionalDataProcessing())

        // Set up the description of special features.
        binding!!.vendorAdditionalDataprocessingList.applyTextStyle(themeProvider.getPrimaryAltFormat())
        binding!!.vendorAdditionalDataprocessingList.setText(model.getVendorFeaturesText(vendor))

        // Show a divider after the section.
        binding!!.vendorAdditionalDataprocessingSeparator.applySeparatorStyle(themeProvider)
    }

    private fun setupFooterView() {
        binding?.bottomDivider?.applyThemeBackground(themeProvider)
        if (footerBinding == null) {
            return
        }

        // Hide the default save button
        footerBinding!!.vendorsSubtext.visibility = View.GONE
        // INVISIBLE rather than GONE, so the button still reserves its space and the footer layout
        // keeps its shape.
        footerBinding!!.buttonSave.visibility = View.INVISIBLE
        // The logo shows only when device storage is not shown. Otherwise it stays INVISIBLE so
        // its slot is kept.
        if (!model.shouldShowDeviceStorage()) {
            footerBinding!!.logoImage.setTintColor(themeProvider.getAccentColor())
            footerBinding!!.logoImage.visibility = View.VISIBLE
        } else {
            footerBinding!!.logoImage.visibility = View.INVISIBLE
        }
    }

    /**
     * Must run after setupCookiesSection, because syncCookieTitleVisibility copies the disclaimer
     * visibility set there.
     */
    private fun loadConsentState(vendor: Vendor) {

        // Show the disclosures right away if they are already loaded
        if (model.isStorageDisclosureComplete()) {
            setupDeviceStorageDisclosures(vendor)
            return
        }
        // Until the disclosures finish loading, a tinted loader stands in for the list.
        if (binding != null && binding!!.vendorDeviceStorageDisclosuresLoader != null) {
            binding!!.vendorDeviceStorageDisclosuresLoader.setIndeterminateTintList(
                ColorStateList.valueOf(themeProvider.getDimmedColor())
            )
            binding!!.vendorDeviceStorageDisclosuresLoader.visibility = View.VISIBLE
        }
        val observer: Observer<Boolean> =
            Observer { complete: Boolean? -> handleConsentChange(vendor, complete) }
        // Observed with the fragment's lifecycle rather than the view's. The observer is therefore
        // stored and removed explicitly in clearSelectedObserver, which onDestroyView also calls.
        model.getStorageDisclosureCompleteLiveData().observe(this, observer)
        selectedObserver = observer
        model.persistVendorAsync(vendor)
    }

    private fun handleConsentChange(vendor: Vendor, complete: Boolean?) {
        // False or null only resyncs the cookie title and keeps waiting. On true the observer is
        // removed first, so the disclosures are set up once.
        if (complete == true) {

            // Remove observer
            clearSelectedObserver()

            // Show storage disclosures
            setupDeviceStorageDisclosures(vendor)
            return
        }

        syncCookieTitleVisibility()
    }

    private fun clearSelectedObserver() {
        if (selectedObserver != null) {
            model.getStorageDisclosureCompleteLiveData().removeObserver(selectedObserver!!)
            selectedObserver = null
        }
    }

    /**
     * Three outcomes: the disclosures list, a storage link when only a valid URL exists, or
     * neither.
     */
    private fun setupDeviceStorageDisclosures(vendor: Vendor) {
        if (binding == null) {
            return
        }

        // Hide the loader
        binding!!.vendorDeviceStorageDisclosuresLoader.visibility = View.GONE
        if (!model.hasDeviceStorageDisclosures(vendor)) {

            // Hide list from view
            binding!!.vendorDeviceStorageDisclosuresList.visibility = View.GONE

            // Show link if necessary
            if (model.hasValidDeviceStorageUrl(vendor)) {
                binding!!.vendorDeviceStorageDisclosuresLink.setTextColor(themeProvider.getContrastColor())
                binding!!.vendorDeviceStorageDisclosuresLink.text = model.getVendorDeviceStorageLinkText(vendor)
                // LinkMovementMethod makes the link spans in the text clickable.
                binding!!.vendorDeviceStorageDisclosuresLink.movementMethod = LinkMovementMethod.getInstance()

                // Add link styling
                if (themeProvider.getHasIcon()) {
                    binding!!.vendorDeviceStorageDisclosuresLink.setLinkTextColor(themeProvider.getTitleColor())
                }
                return
            }

            // Hide footer entirely
            binding!!.vendorDeviceStorageDisclosuresLink.visibility = View.GONE

            // Show the header in case we need to display the cookies section
            syncCookieTitleVisibility()
            return
        }

        // Hide footer
        binding!!.vendorDeviceStorageDisclosuresLink.visibility = View.GONE

        // Show storage disclosures
        val vendorName: String? = vendor.getName()
        // Reached only when hasDeviceStorageDisclosures is true. The unchecked cast throws if the
        // value is null or of another type.
        val disclosures: DeviceStorageDisclosures = vendor.getDeviceStorageDisclosures() as DeviceStorageDisclosures
        disclosuresModel.setVendor(vendorName, disclosures)

        // Display disclosures
        val context: Context = binding!!.vendorDeviceStorageDisclosuresList.getContext()
        binding!!.vendorDeviceStorageDisclosuresList.setAdapter(
            ItemListAdapter(listener, disclosuresModel.disclosureItems, themeProvider)
        )
        binding!!.vendorDeviceStorageDisclosuresList.setLayoutManager(LinearLayoutManager(context))
        // The divider color is LIGHT when the theme has no background and DARK otherwise.
        binding!!.vendorDeviceStorageDisclosuresList.addItemDecoration(
            DividerItemDecoration2(
            ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        if (themeProvider.getHasNoBackground()) ColorRes.LIGHT else ColorRes.DARK
                    )
                )
            )
        )
        binding!!.vendorDeviceStorageDisclosuresList.setVisibility(View.VISIBLE)
    }

    private fun setupPrivacyPolicyLink(vendor: Vendor) {
        if (binding == null) {
            return
        }
        // The layout may lack this view, so the link setup is skipped when it is absent.
        if (binding!!.linkText == null) {
            return
        }
        binding!!.linkText.movementMethod = LinkMovementMethod.getInstance()
        if (themeProvider.getHasIcon()) {
            binding!!.linkText.setLinkTextColor(themeProvider.getTitleColor())
        }
        binding!!.linkText.applyTextStyle(themeProvider.getSecondaryAltFormat())
        // The disclaimer is HTML and is rendered as trimmed styled text.
        binding!!.linkText.text = model.getVendorDisclaimer(vendor)
            .fromHtmlTrimmed()
    }

    /**
     * The title needs device storage, and the disclaimer also needs storage access. A later
     * syncCookieTitleVisibility may hide the title again.
     */
    private fun setupCookiesSection(vendor: Vendor) {
        if (binding == null) {
            return
        }

        // If there is no cookies data, hide the "Cookies" section labels
        if (!hasDeviceStorage(vendor)) {
            binding!!.vendorCookiesSectionTitle.visibility = View.GONE
            binding!!.vendorCookiesSectionDisclaimer.visibility = View.GONE
            return
        }

        // Show the label for the "Cookies" section
        binding!!.vendorCookiesSectionTitle.applyTextStyle(themeProvider.getPrimaryBoldFormat())
        binding!!.vendorCookiesSectionTitle.setText(model.getLabels().getCookiesSection())

        // Set up the description of cookies section only if the vendor has storage access
        if (!usesStorageAccess(vendor)) {
            binding!!.vendorCookiesSectionDisclaimer.visibility = View.GONE
            return
        }
        binding!!.vendorCookiesSectionDisclaimer.applyTextStyle(themeProvider.getPrimaryAltFormat())
        binding!!.vendorCookiesSectionDisclaimer.text = model.getStorageDescription(vendor)
    }

    /**
     * Makes the title follow the disclaimer. If the disclaimer was hidden for lack of storage
     * access, the title is hidden too once this runs.
     */
    private fun syncCookieTitleVisibility() {
        if (binding == null) {
            return
        }

        // Sync the "Cookies" title visibility with the description
        binding!!.vendorCookiesSectionTitle.visibility = binding!!.vendorCookiesSectionDisclaimer.visibility
    }

    /**
     * The base sheet takes its styling from the same injected ThemeProvider used for the content.
     */
    override fun getStyleConfig(): ThemeProvider {
        return themeProvider
    }

}
