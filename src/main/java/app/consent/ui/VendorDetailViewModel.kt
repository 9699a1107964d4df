/*
 * Backs the vendor detail and partner list screens by reading the vendor from the inherited
 * selection live data and turning it into ordered item lists, legal-type texts, labels and QR
 * bitmaps. Texts come from the translation manager, and two titles can be overridden by entries in
 * the app configuration's texts map. Toggle handlers write the selected vendor's consent or
 * legitimate-interest state and then save. getDetailItems and getScreenItems also write the
 * actionIndex and sectionIndex fields, so those fields only carry positions once the matching
 * builder has run.
 */
package app.consent.ui

import android.graphics.Bitmap
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.ArrayList
import java.util.Collections

/**
 * All collaborators go to VendorConsentViewModel; the configuration, translation, user-choice and
 * vendor repositories are also kept here for this class's own getters.
 */
internal class VendorDetailViewModel(
    apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigLoader,
    eventsRepository: DidomiEventDispatcher,
    private val languagesHelper: TranslationManager,
    themeProvider: ThemeProvider,
    private val userChoicesInfoProvider: ConsentSelection,
    private val vendorRepository: PurposeVendorCatalog,
    logoProvider: LogoProvider,
) :
    VendorConsentViewModel(
        apiEventsRepository = apiEventsRepository,
        configurationRepository = configurationRepository,
        eventsRepository = eventsRepository,
        languagesHelper = languagesHelper,
        themeProvider = themeProvider,
        userChoicesInfoProvider = userChoicesInfoProvider,
        vendorRepository = vendorRepository,
        logoProvider = logoProvider,
    ) {

    /**
     * Uses the configured bulkActions text when one is set, otherwise the bulk_action_on_vendors
     * translation key.
     */
    private val bulkActionOnVendorsText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfig.textsConfiguration["bulkActions"],
            "bulk_action_on_vendors",
        )

    /**
     * Sorts the caller's list in place with PurposeNameComparator, then writes each purpose as a
     * newline, its upper-cased name, a blank line, its legal description and a newline; for
     * purposes A and B the text is "\nA\n\nDescA\n\nB\n\nDescB\n".
     */
    private fun purposesToText(purposes: List<DescriptiveItem>): String {
        StringBuilder().apply {
            Collections.sort(purposes, PurposeNameComparator(languagesHelper))
            for (purpose in purposes) {
                append("\n").append(
                    languagesHelper.getTranslation(
                        purpose.name,
                        TextCase.UPPER_CASE,
                    ),
                ).append("\n\n")
                    .append(languagesHelper.getTranslation(purpose.descriptionLegal))
                    .append("\n")
            }
            // This return leaves purposesToText from inside apply, so the builder's text becomes
            // the function result.
            return toString()
        }
    }

    private val additionalDataText: String
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            val purposes = vendorRepository.getVendorFeatures(vendor).takeUnless {
                // An empty feature list, or no selected vendor, gives an empty string. Otherwise
                // the features are copied into a new ArrayList, because purposesToText sorts its
                // argument in place.
                it.isEmpty()
            }?.let {
                ArrayList(it)
            } ?: return ""

            purposesToText(purposes)
        } ?: ""

    /**
     * Follows the same empty-string rules as additionalDataText, but passes the list from
     * getVendorPurposes to purposesToText directly, without a copy.
     */
    private val consentPurposesText: String
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            val purposes = getVendorPurposes(vendor).takeUnless {
                it.isEmpty()
            } ?: return ""

            purposesToText(purposes)
        } ?: ""

    private val requiredPurposesText: String
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            val purposes = vendorRepository.declaredVendors(vendor).takeUnless {
                it.isEmpty()
            }?.let {
                ArrayList(it)
            } ?: return ""

            purposesToText(purposes)
        } ?: ""

    private val legitimateInterestText: String
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            val purposes = getVendorLegIntPurposes(vendor).takeUnless {
                it.isEmpty()
            } ?: return ""

            purposesToText(purposes)
        } ?: ""

    /**
     * Returns an empty list when no vendor is selected. Otherwise the disclaimer always comes
     * first and the footer last, with optional rows between them in a fixed order.
     */
    fun getDetailItems(): MutableList<VendorDetailItem> {
        return getVendorSelectionLiveData().value?.let { vendor ->
            ArrayList<VendorDetailItem>().apply {
                add(
                    VendorDetailItem.Disclaimer(
                        title = vendor.name,
                        description = getVendorDisclaimer(vendor).fromHtmlTrimmed().toString(),
                    ),
                )

                // actionIndex keeps the position of the first actionable item
                if (!vendor.privacyPolicyUrl.isNullOrBlank()) {
                    add(
                        VendorDetailItem.PrivacyPolicy(
                            text = getPrivacyPolicyButtonTitle(vendor),
                        ),
                    )
                    // takeIf keeps an index that is already above zero and otherwise takes the row
                    // just added, so the first actionable row wins. For a vendor with a privacy
                    // URL, no IAB flag and consent purposes, the rows are disclaimer 0, policy 1,
                    // settings 2, consent 3, and actionIndex ends at 1. The field is not reset at
                    // the start of the call, so a value from an earlier call on this instance
                    // carries over.
                    actionIndex = actionIndex.takeIf {
                        it > 0
                    } ?: (size - 1)
                }
                if (vendor.isIABVendor) {
                    add(VendorDetailItem.Iab(text = iabTransparencyButtonTitle))
                    actionIndex = actionIndex.takeIf {
                        it > 0
                    } ?: (size - 1)
                }
                // The settings row never updates actionIndex.
                add(VendorDetailItem.Settings(text = settingsTitle))

                if (hasPurposes(vendor)) {
                    add(
                        VendorDetailItem.Consent(
                            isChecked = getVendorConsentStateLiveData().value == DidomiToggle.State.ENABLED,
                            text = labels.dataProcessingConsentLabel,
                            statusOn = consentOnLabel,
                            statusOff = consentOffLabel,
                        ),
                    )
                    actionIndex = actionIndex.takeIf {
                        it > 0
                    } ?: (size - 1)
                }

                if (hasLegIntPurposes(vendor)) {
                    add(
                        VendorDetailItem.LegitimateInterest(
                            isChecked = getSelectedVendorLegIntStateLiveData().value != DidomiToggle.State.ENABLED,
                            text = labels.legIntDataProcessingLabel,
                            statusOn = objectToLegitimateInterestOnLabel,
                            statusOff = objectToLegitimateInterestOffLabel,
                        ),
                    )
                    actionIndex = actionIndex.takeIf {
                        it > 0
                    } ?: (size - 1)
                }

                // This row and the essential and cookie rows below never change actionIndex.
                if (vendorRepository.getVendorFeatures(vendor).isNotEmpty()) {
                    add(
                        VendorDetailItem.AdditionalDataProcessing(
                            text = labels.additionalDataProcessingLabel,
                        ),
                    )
                }

                if (hasEssentialPurposes(vendor)) {
                    add(
                        VendorDetailItem.EssentialPurpose(
                            text = labels.requiredDataProcessingLabel,
                        ),
                    )
                }

                if (vendor.usesStorageAccess) {
                    // A null storage description still adds the cookie row, with empty text.
                    add(VendorDetailItem.Cookie(text = getStorageDescription(vendor) ?: ""))
                }

                add(VendorDetailItem.Footer())
            }
        } ?: ArrayList()
    }

    /**
     * The checked state and the purposes on/off status both follow areAllVendorsEnabled, so they
     * always agree.
     */
    fun buildPurposesItem(): ListItem3.BulkItem {
        val isConsentEnabled = areAllVendorsEnabled()
        val leftDescription =
            bulkActionOnVendorsText

        val rightDescription =
            if (isConsentEnabled) purposesOnLabel else purposesOffLabel

        return ListItem3.BulkItem(
            title = leftDescription,
            status = rightDescription,
            isChecked = isConsentEnabled,
        )
    }

    /**
     * Recomputed on every read. getScreenItems maps the vendors twice when there are no bulk
     * items.
     */
    val vendorListItems: List<ListItem3.VendorItem>
        get() = vendors.map(::toVendorItem)

    /**
     * Rows go in order: header, title, optional non-blank description, optional bulk section and
     * bulk row, partners section, vendor rows, footer.
     */
    fun getScreenItems(): MutableList<ListItem3> = ArrayList<ListItem3>().apply {
        add(ListItem3.HeaderItem())
        add(ListItem3.TitleItem(partnersTitleText))
        labels.purposesSpanned?.toString()?.takeIf { it.isNotBlank() }?.let {
            add(ListItem3.DescriptionItem(it))
        }
        val bulkHeaderIndex: Int
        if (hasBulkItems()) {
            add(ListItem3.SectionItem(bulkActionSectionTitle))
            // Taken after the section header is added, so it points at the bulk row. With a
            // description, the rows are header 0, title 1, description 2, section 3, and bulk 4.
            bulkHeaderIndex = size
            add(buildPurposesItem())
        } else {
            // Without bulk items this is size + 1, the first vendor row after the partners section
            // header. With no description, size is 2, the section sits at 2 and the first vendor
            // at 3. With no vendors it is 0.
            bulkHeaderIndex = if (vendorListItems.isNotEmpty()) size + 1 else 0
        }
        add(ListItem3.SectionItem(ourPartnersTitle))
        addAll(vendorListItems)
        add(ListItem3.FooterItem())
        // sectionIndex is only written while it is still 0, so the first build with a nonzero
        // index fixes it for later calls.
        if (sectionIndex == 0 && bulkHeaderIndex >= 0) {
            sectionIndex = bulkHeaderIndex
        }
    }

    fun onViewVendorsClicked() {
        trackEvent(PreferencesClickViewVendorsEvent())
    }

    /**
     * Applies one state to the all-vendors toggle first and then to every vendor's consent.
     */
    fun setConsentEnabled(enabled: Boolean) {
        val switchState = if (enabled) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
        setAllVendorsState(switchState)
        setAllVendorsConsent(switchState)
    }

    /**
     * Writes the selected vendor's consent toggle, ENABLED for true and DISABLED for false, then
     * saves the changes right away.
     */
    fun setLegitimateInterestAllowed(allowed: Boolean) {
        if (allowed) {
            setSelectedVendorConsentState(DidomiToggle.State.ENABLED)
        } else {
            setSelectedVendorConsentState(DidomiToggle.State.DISABLED)
        }
        saveVendorChanges()
    }

    /**
     * Objecting maps to a DISABLED legitimate-interest state, matching the inverted isChecked on
     * the LegitimateInterest detail row; the change is saved immediately.
     */
    fun setLegitimateInterestObjected(objected: Boolean) {
        if (objected) {
            setSelectedVendorLegIntState(DidomiToggle.State.DISABLED)
        } else {
            setSelectedVendorLegIntState(DidomiToggle.State.ENABLED)
        }
        saveVendorChanges()
    }

    // VENDOR DETAILS
    fun clearSelectedVendor() {
        // With the selection cleared, every vendor-based getter here returns an empty string, null
        // or an empty list.
        getVendorSelectionLiveData().value = null
    }

    /**
     * This and the three getters below return null when no vendor is selected; otherwise the
     * matching list goes through ListFormatter.instance.format.
     */
    val formattedAdditionalData: String?
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            vendorRepository.getVendorFeatures(vendor)
        }?.let { ListFormatter.instance.format(it) }

    val formattedConsentPurposes: String?
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            getVendorPurposes(vendor)
        }?.let { ListFormatter.instance.format(it) }

    val formattedRequiredPurposes: String?
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            vendorRepository.declaredVendors(vendor)
        }?.let { ListFormatter.instance.format(it) }

    val formattedLegitimateInterestPurposes: String?
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            getVendorLegIntPurposes(vendor)
        }?.let { ListFormatter.instance.format(it) }

    /**
     * Vendors without any purposes get an empty status and are never shown as accepted. Other
     * vendors show the consent on or off label from isVendorAccepted.
     */
    fun toVendorItem(vendor: Vendor): ListItem3.VendorItem {
        val hasChoice = hasAnyPurposes(vendor)
        val isAccepted = hasChoice && isVendorAccepted(vendor)
        return ListItem3.VendorItem(
            vendor,
            hasChoice,
            vendor.name,
            if (isAccepted) consentOnLabel else if (hasChoice) consentOffLabel else "",
            isAccepted,
        )
    }

    fun getPrivacyPolicyButtonTitle(vendor: Vendor): String = languagesHelper.getTranslation(
        key = "vendor_privacy_policy_button_title",
        additionalMacros = mapOf("{vendorName}" to vendor.name),
    )

    // Consent given (or not needed) and legitimate interest not objected (or not needed)
    fun isVendorAccepted(vendor: Vendor): Boolean {
        // For example, a vendor with consent purposes that is missing from enabledVendors is not
        // accepted, whatever its legitimate-interest state.
        return (userChoicesInfoProvider.enabledVendors.contains(vendor) || !hasPurposes(vendor)) &&
            (!userChoicesInfoProvider.disabledLegIntVendors.contains(vendor) || !hasLegIntPurposes(vendor))
    }

    /**
     * Returns getVendorSpecialPurposesText for the selected vendor, or null when nothing is
     * selected.
     */
    val vendorPrivacyPolicyUrl: String?
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            getVendorSpecialPurposesText(vendor)
        }

    /**
     * Empty when no vendor is selected or its URL is null or blank; otherwise the
     * external_link_description text with {url} replaced by the vendor's URL.
     */
    val privacyPolicyLinkText: String
        get() = getVendorSelectionLiveData().value?.let { vendor ->
            vendor.privacyPolicyUrl?.let {
                if (it.isNotBlank()) languagesHelper.getTranslation(
                    key = "external_link_description",
                    additionalMacros = mapOf("{url}" to it),
                ) else ""
            }
        } ?: ""

    /**
     * The configured ourPartners text takes precedence over the our_partners_title key.
     */
    val partnersTitleText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfig.textsConfiguration["ourPartners"],
            "our_partners_title",
        )

    /**
     * The title falls back to an empty name when no vendor is selected, while the label still
     * depends only on legalType.
     */
    fun getLegalItems(legalType: TVVendorLegalType): List<ListItem> = buildList {
        add(ListItem.Header())
        add(
            ListItem.Title(
                getVendorSelectionLiveData().value?.name ?: "",
                getLegalTypeLabel(legalType = legalType),
            ),
        )
        add(ListItem.Description(getLegalTypeText(legalType = legalType)))
    }

    /**
     * Labels are upper-cased with the translation manager's current locale rather than the device
     * default.
     */
    fun getLegalTypeLabel(legalType: TVVendorLegalType): String {
        return when (legalType) {
            TVVendorLegalType.CONSENT -> labels.dataProcessingConsentLabel.uppercase(languagesHelper.currentLocale)
            TVVendorLegalType.LEGINT -> labels.legIntDataProcessingLabel.uppercase(languagesHelper.currentLocale)
            TVVendorLegalType.ADDITIONAL -> labels.additionalDataProcessingLabel.uppercase(languagesHelper.currentLocale)
            TVVendorLegalType.REQUIRED -> labels.requiredDataProcessingLabel.uppercase(languagesHelper.currentLocale)
        }
    }

    /**
     * Each legal type maps to one private text getter, which yields an empty string when nothing
     * is selected or the matching list is empty.
     */
    fun getLegalTypeText(legalType: TVVendorLegalType): String {
        return when (legalType) {
            TVVendorLegalType.CONSENT -> consentPurposesText
            TVVendorLegalType.LEGINT -> legitimateInterestText
            TVVendorLegalType.ADDITIONAL -> additionalDataText
            TVVendorLegalType.REQUIRED -> requiredPurposesText
        }
    }

    /**
     * Returns null without a selected vendor or a URL. A blank but non-null URL is still passed to
     * the QR generator at the requested size.
     */
    fun loadPrivacyPolicyIcon(size: Int): Bitmap? {
        val vendor = getVendorSelectionLiveData().value
        return vendor?.privacyPolicyUrl?.let { url ->
            QrCodeGenerator.createQrCode(url, size)
        }
    }

    /**
     * Encodes a fixed address, independent of the selected vendor.
     */
    fun loadIabIcon(size: Int): Bitmap? {
        return QrCodeGenerator.createQrCode("https://iabtcf.com", size)
    }

    val bulkActionSectionTitle: String
        get() = languagesHelper.getTranslation("bulk_action_section_title", TextCase.UPPER_CASE)

    val settingsTitle: String
        get() = languagesHelper.getTranslation("settings", TextCase.UPPER_CASE)

    val consentLabel: String
        get() = languagesHelper.getTranslation("consent")

    val consentOffLabel: String
        get() = languagesHelper.getTranslation("consent_off")

    val consentOnLabel: String
        get() = languagesHelper.getTranslation("consent_on")

    /**
     * Uses the same fixed address as loadIabIcon for the {url} macro.
     */
    val iabLinkDescription: String
        get() = languagesHelper.getTranslation(
            key = "external_link_description",
            additionalMacros = mapOf("{url}" to "https://iabtcf.com"),
        )

    val iabTransparencyButtonTitle: String
        get() = languagesHelper.getTranslation("vendor_iab_transparency_button_title")

    val objectToLegitimateInterestLabel: String
        get() = languagesHelper.getTranslation("object_to_legitimate_interest")

    val objectToLegitimateInterestOffLabel: String
        get() = languagesHelper.getTranslation("object_to_legitimate_interest_status_off")

    val objectToLegitimateInterestOnLabel: String
        get() = languagesHelper.getTranslation("object_to_legitimate_interest_status_on")

    val purposesOffLabel: String
        get() = languagesHelper.getTranslation("purposes_off")

    val purposesOnLabel: String
        get() = languagesHelper.getTranslation("purposes_on")

    val privacyPolicyScreenTitle: String
        get() = languagesHelper.getTranslation("vendor_privacy_policy_screen_title", TextCase.UPPER_CASE)

    val readMoreLabel: String
        get() = languagesHelper.getTranslation("read_more")

    val ourPartnersTitle: String
        get() = languagesHelper.getTranslation("our_partners_title", TextCase.UPPER_CASE)

    /**
     * Written only by getDetailItems and never reset there. 0 means no actionable row has been
     * recorded, because index 0 is always the disclaimer.
     */
    var actionIndex: Int = 0
    /**
     * Set by getScreenItems only while it is still 0. After that it keeps the bulk or first-vendor
     * position from that build.
     */
    var sectionIndex: Int = 0

    companion object
}
