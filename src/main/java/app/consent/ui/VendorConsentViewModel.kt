/*
 * Backs the vendor (partner) consent screens: it builds the list rows, labels and accessibility
 * texts from the vendor catalog, the configuration and translations, and writes the user's toggles
 * into the shared ConsentSelection. Row state is derived from four vendor sets in ConsentSelection
 * (enabled, disabled, enabled legitimate-interest, disabled legitimate-interest), and the same
 * sets are changed by the setters, so reads and writes stay consistent only through that one
 * object. Four LiveData values carry the selected vendor, its consent and legitimate-interest
 * toggle states, and whether its storage disclosures are loaded. Per-vendor and bulk setters
 * record the choice and fire a click event; saving is a separate call that sends the
 * vendor-changed API event.
 */
package app.consent.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.view.mobile.DidomiToggle

/** ViewModel used to manipulate a list of vendors and save it. */
internal open class VendorConsentViewModel(
        private val apiEventsRepository: ApiEventsRepository,
        private val configurationRepository: ConfigLoader,
        private val eventsRepository: DidomiEventDispatcher,
        private val languagesHelper: TranslationManager,
        private val themeProvider: ThemeProvider,
        private val userChoicesInfoProvider: ConsentSelection,
        private val vendorRepository: PurposeVendorCatalog,
    val logoProvider: LogoProvider
) : ViewModel() {

    /**
     * Computed once, on first use, from the app configuration; it gates both the IAB disclaimer
     * key and the extra app name in vendor titles.
     */
    private val iabTagEnabled: Boolean by lazy {
        configurationRepository.appConfig.app.vendors.iab.isActiveAndVisible()
    }

    /** A sorted list of vendors. */
    private val sortedVendors: List<Vendor> by lazy {
        // Case-insensitive order by name, so "acme" comes before "Beta". Being lazy, the list is
        // fixed for the ViewModel's lifetime and later catalog changes are not seen.
        vendorRepository.getVendors().toMutableList().sortedWith { v1, v2 -> v1.name.compareTo(v2.name, ignoreCase = true) }
    }

    /** Whether the bulk list item should be displayed. */
    private val hasBulkItems: Boolean by lazy {
        // True only when there are at least two vendors and at least one has consent or
        // legitimate-interest purposes; with a single vendor, no bulk row is shown.
        vendorRepository.getVendors().any { hasAnyPurposes(it) } &&
                vendorRepository.getVendors().size > 1
    }

    /**
     * Read once from the configuration and returned as is by shouldShowDeviceStorage.
     */
    private val showDeviceStorage: Boolean by lazy {
        configurationRepository.appConfig.app.shouldHideDidomiLogo
    }

    /** Class holding all the labels. */
    inner class VendorLabels : LocaleAwareSettings(languagesHelper) {

        /**
         * Every label here is lazy, so it is translated once per VendorLabels instance;
         * refreshLabels replaces the instance when the locale changes so that new translations are
         * picked up.
         */
        private val themeConfiguration by lazy { configurationRepository.appConfig.preferences.content }

        val purposesSpanned by lazy {
            // Null when the configuration has no custom vendors text, and the header then gets no
            // description.
            themeConfiguration.textVendors?.let {
                languagesHelper.getCustomTranslation(it).toSpannedWithListTags()
            }
        }

        val deviceStorageSpanned by lazy {
            themeConfiguration.subTextVendors?.let {
                languagesHelper.getCustomTranslation(it).fromHtmlTrimmed()
            }
        }

        /**
         * The count is the size of the sorted vendor list, e.g. 12 vendors gives the translated
         * label followed by " (12)".
         */
        val allPartnersLabel by lazy {
            "${languagesHelper.getTranslation("all_partners")} (${vendors.size})"
        }

        val switchAllLabel by lazy { languagesHelper.getTranslation("switch_all") }

        /**
         * Every option list below is indexed by a DidomiToggle.State ordinal, so its entries must
         * stay in the same order as the state constants.
         */
        val allPartnersOptions by lazy {
            listOf(
                languagesHelper.getTranslation("reset_all_partners"),
                languagesHelper.getTranslation("disable_all_partners"),
                languagesHelper.getTranslation("enable_all_partners")
            )
        }

        val thisPartnerOptions by lazy {
            listOf(
                languagesHelper.getTranslation("reset_this_partner"),
                languagesHelper.getTranslation("disable_this_partner"),
                languagesHelper.getTranslation("enable_this_partner")
            )
        }

        val openPartnerDetailsLabel by lazy { languagesHelper.getTranslation("open_partner_details") }

        val purposeStatusOptions by lazy {
            listOf(
                languagesHelper.getTranslation("disabled"),
                languagesHelper.getTranslation("enabled"),
                languagesHelper.getTranslation("unspecified")
            )
        }

        val partnerConsentOptions by lazy {
            listOf(
                languagesHelper.getTranslation("reset_partner_consent"),
                languagesHelper.getTranslation("disable_partner_consent"),
                languagesHelper.getTranslation("enable_partner_consent")
            )
        }

        val partnerLegIntOptions by lazy {
            listOf(
                languagesHelper.getTranslation("reset_partner_li"),
                languagesHelper.getTranslation("disable_partner_li"),
                languagesHelper.getTranslation("enable_partner_li"),
            )
        }

        val externalLabel by lazy { TextResolver.resolveText(configurationRepository, languagesHelper) }

        val dataProcessingConsentLabel by lazy {
            languagesHelper.getTranslation("data_processing_based_consent")
        }

        val deviceStorageLabel by lazy { languagesHelper.getTranslation("device_storage") }

        val deviceStorageLinkLabel by lazy { languagesHelper.getTranslation("device_storage_link") }

        val requiredDataProcessingLabel by lazy {
            languagesHelper.getTranslation("required_data_processing")
        }

        val legIntDataProcessingLabel by lazy {
            languagesHelper.getTranslation("data_processing_based_legitimate_interest")
        }

        val additionalDataProcessingLabel by lazy {
            languagesHelper.getTranslation("additional_data_processing")
        }

        val saveLabel by lazy {
            // Falls back to the built-in key when the configured save text has no translation.
            languagesHelper.getCustomTranslationWithDefault(themeConfiguration.save, "save_11a80ec3")
        }

        val savePreferencesAction by lazy {
            AccessibilityInfo(
                saveLabel,
                languagesHelper.getTranslation("save_vendor_preferences_and_back_to_purpose")
            )
        }

        val userInformationAccessibility by lazy {
            AccessibilityInfo(
                languagesHelper.getTranslation("user_information_title"),
                languagesHelper.getTranslation("access_user_information")
            )
        }

        val selectPartnersLabel by lazy { languagesHelper.getTranslation("select_partners") }

    }

    /**
     * The setter is private so that only refreshLabels can swap in a fresh set of labels.
     */
    var labels: VendorLabels = VendorLabels()
        private set

    /** Flag to know if user selection is being updated. */
    private var updatingSelection = false

    /**
     * Exposes the flag that selectVendor raises while it pushes a vendor's stored states into the
     * LiveData, so observers can tell these programmatic updates from user toggles.
     */
    var isUpdating: Boolean
        get() = updatingSelection
        set(value) {
            updatingSelection = value
        }

    /**
     * A getter, not a stored value, so each access translates again in the current locale.
     */
    val purposesListAccessibility
        get() = AccessibilityInfo(
            languagesHelper.getTranslation("close"),
            languagesHelper.getTranslation("go_back_to_purposes_list")
        )

    val partnersListAccessibility
        get() = AccessibilityInfo(
            languagesHelper.getTranslation("close"),
            languagesHelper.getTranslation("go_back_to_partners_list")
        )

    fun getVendorFeaturesText(vendor: Vendor): String =
        ListFormatter.instance.format(vendorRepository.getVendorFeatures(vendor))

    /**
     * Returns null when none of the vendor's purpose ids resolve to a known purpose, and the
     * caller then shows no consent section; otherwise it returns the section label and the
     * formatted purpose names.
     */
    fun getVendorPurposesLabels(vendor: Vendor): Array<String>? {
        val purposesList = getVendorPurposes(vendor)
        if (purposesList.isEmpty()) {
            return null
        }
        return arrayOf(
            labels.dataProcessingConsentLabel,
            ListFormatter.instance.format(purposesList)
        )
    }

    /**
     * Ids that the catalog cannot resolve are dropped silently rather than failing.
     */
    fun getVendorPurposes(vendor: Vendor) = vendor.purposeIds.mapNotNull { findPurpose(it) }

    /**
     * Builds the storage sentence with {vendorName} and, when needed, {humanizedStorageDuration}
     * as macros for the translation.
     */
    fun getStorageDescription(vendor: Vendor): String? {
        val data: MutableMap<String, String> = HashMap()
        data["{vendorName}"] = vendor.name

        val maxAgeSeconds: Long? = vendor.cookieMaxAgeSeconds
        val additionalInfo = if (vendor.usesNonCookieAccess) languagesHelper.getTranslatedText(
            "other_means_of_storage") else null

        var description: String? = null

        // With no cookie max age, only the non-cookie note is returned, which is itself null
        // unless the vendor uses other means of storage.
        if (maxAgeSeconds == null) {
            return additionalInfo
        }

        // A positive age is spelled out as a duration and ends with a period; zero or a negative
        // age is shown as lasting for the browsing session.
        if (maxAgeSeconds > 0) {
            data["{humanizedStorageDuration}"] = DateTimeUtils.formatDurationLong(languagesHelper, maxAgeSeconds)
            description = languagesHelper.getTranslatedText("vendor_storage_duration", TextCase.NONE, data) + "."
        } else {
            description = languagesHelper.getTranslatedText("browsing_session_storage_duration", TextCase.NONE, data)
        }

        // Appends the non-cookie note after a single space, e.g. "<duration sentence>. <other
        // means note>".
        if (additionalInfo != null) {
            description = String.format("%s %s", description, additionalInfo)
        }

        return description
    }

    fun getVendorSpecialPurposesText(vendor: Vendor): String =
        ListFormatter.instance.format(vendorRepository.declaredVendors(vendor))

    fun getVendorLegIntPurposes(vendor: Vendor): List<Purpose> =
        vendor.legIntPurposeIds.mapNotNull { findPurpose(it) }

    /**
     * Same pattern as getVendorPurposesLabels, but for legitimate-interest purposes: null when
     * none resolve.
     */
    fun getVendorLegIntLabels(vendor: Vendor): Array<String>? {
        val legIntPurposes = getVendorLegIntPurposes(vendor)
        if (legIntPurposes.isEmpty()) {
            return null
        }
        return arrayOf(
            labels.legIntDataProcessingLabel,
            ListFormatter.instance.format(legIntPurposes)
        )
    }

    /**
     * Chooses the IAB or non-IAB disclaimer key; the IAB one is used only when the vendor is IAB
     * and the IAB tag is active in the configuration.
     */
    fun getVendorDisclaimer(vendor: Vendor): String = vendor.run {
        val isIab = isIABVendor && iabTagEnabled
        languagesHelper.getTranslation(
            key = if (isIab) "iab_vendor_disclaimer" else "non_iab_vendor_disclaimer",
            additionalMacros = HashMap<String, String>().apply {
                put("{name}", name)
                // A vendor without a privacy policy URL gets an empty string in place of the
                // macro.
                put("{policyUrl}", privacyPolicyUrl.orEmpty())
                if (isIab) {
                    put("{IABPolicyUrl}", "https://iabeurope.eu/tcf-2-0/")
                }
            }
        )
    }

    /**
     * The outer test is true when consent purposes exist but the vendor is not in the enabled set,
     * or when legitimate interest is disabled; otherwise the toggle is ENABLED. Legitimate
     * interest counts as on unless it is explicitly disabled. Example: a vendor with both kinds,
     * in disabledVendors but not in disabledLegIntVendors, passes the outer test and fails the
     * inner one, so it is UNKNOWN.
     */
    fun getVendorConsentState(vendor: Vendor): DidomiToggle.State =
        if ((!userChoicesInfoProvider.enabledVendors.contains(vendor) && hasPurposes(vendor))
                || (userChoicesInfoProvider.disabledLegIntVendors.contains(vendor) && hasLegIntPurposes(vendor))) {
            // DISABLED only when every kind of purpose the vendor has is explicitly disabled; a
            // mix gives UNKNOWN.
            if ((userChoicesInfoProvider.disabledVendors.contains(vendor) || !hasPurposes(vendor))
                    && (userChoicesInfoProvider.disabledLegIntVendors.contains(vendor) || !hasLegIntPurposes(vendor))) {
                DidomiToggle.State.DISABLED
            } else {
                DidomiToggle.State.UNKNOWN
            }
        } else {
            DidomiToggle.State.ENABLED
        }

    /**
     * Null when the bulk row is hidden. An all-enabled check comes before the all-disabled one, so
     * a list where both hold shows ENABLED.
     */
    fun getBulkItem(): ListItem5.Bulk? =
        if (hasBulkItems()) {
            ListItem5.Bulk(
                labels.allPartnersLabel,
                labels.switchAllLabel,
                labels.allPartnersOptions,
                labels.purposeStatusOptions,
                when {
                    areAllVendorsEnabled() -> {
                        DidomiToggle.State.ENABLED
                    }
                    areAllVendorsDisabled() -> {
                        DidomiToggle.State.DISABLED
                    }
                    else -> {
                        DidomiToggle.State.UNKNOWN
                    }
                }
            )
        } else {
            null
        }

    /**
     * Applies one row toggle to both kinds of purposes, skipping a kind the vendor does not have,
     * so a vendor is never put in a set it has no purposes for.
     */
    fun setVendorState(vendor: Vendor, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.ENABLED -> {
                if (hasPurposes(vendor)) {
                    enablePurposes(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    enableLegIntPurposes(vendor)
                }

                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            DidomiToggle.State.DISABLED -> {
                if (hasPurposes(vendor)) {
                    disablePurposes(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    disableLegIntPurposes(vendor)
                }

                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            // Resetting clears the consent choice but turns legitimate interest back on; when the
            // vendor has only legitimate-interest purposes, this is reported as an agree click.
            DidomiToggle.State.UNKNOWN -> {
                val hadPurposes = hasPurposes(vendor)
                if (hadPurposes) {
                    resetVendorConsent(vendor)
                }
                if (hasLegIntPurposes(vendor)) {
                    enableLegIntPurposes(vendor)

                    if (!hadPurposes) {
                        trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Clears all four sets first, then rebuilds them from the sorted vendor list, so any previous
     * per-vendor choice is lost.
     */
    fun setAllVendorsState(status: DidomiToggle.State) {
        userChoicesInfoProvider.run {
            enabledVendors.clear()
            disabledVendors.clear()
            enabledLegIntVendors.clear()
            disabledLegIntVendors.clear()

            // For consent purposes, UNKNOWN leaves the vendor in neither set; for legitimate
            // interest, any state other than DISABLED, including UNKNOWN, adds it to the enabled
            // set.
            vendors.forEach { vendor ->
                if (hasPurposes(vendor)) {
                    if (status == DidomiToggle.State.DISABLED) {
                        disabledVendors.add(vendor)
                    } else if (status == DidomiToggle.State.ENABLED) {
                        enabledVendors.add(vendor)
                    }
                }

                if (hasLegIntPurposes(vendor)) {
                    if (status == DidomiToggle.State.DISABLED) {
                        disabledLegIntVendors.add(vendor)
                    } else {
                        enabledLegIntVendors.add(vendor)
                    }
                }
            }
        }
    }

    /**
     * Pushes the stored choices of the selected vendor into the two toggle LiveData values while
     * the updating flag is raised; the flag is lowered afterwards, so it is only true during these
     * two sets.
     */
    fun selectVendor(selectedVendor: Vendor) {
        updatingSelection = true

        // Legitimate interest has no unknown state here: anything not explicitly disabled shows as
        // enabled.
        setSelectedVendorLegIntState(if (userChoicesInfoProvider.disabledLegIntVendors.contains(selectedVendor)) {
            DidomiToggle.State.DISABLED
        } else {
            DidomiToggle.State.ENABLED
        })

        // A vendor found in neither consent set shows as UNKNOWN.
        setSelectedVendorConsentState(if (userChoicesInfoProvider.disabledVendors.contains(selectedVendor)) {
            DidomiToggle.State.DISABLED
        } else {
            if (userChoicesInfoProvider.enabledVendors.contains(selectedVendor)) {
                DidomiToggle.State.ENABLED
            } else {
                DidomiToggle.State.UNKNOWN
            }
        })

        updatingSelection = false
    }

    fun persistVendorAsync(vendor: Vendor) {
        // Loads the disclosures off the main thread and then uses postValue, as setValue may only
        // be called on the main thread.
        BackgroundExecutor.execute {
            configurationRepository.loadDeviceStorageDisclosures(vendor)
            storageDisclosureComplete.postValue(true)
        }
    }

    /**
     * Must run on the main thread, as it uses setValue; the completion flag starts from the
     * vendor's own field and persistVendorAsync later posts true.
     */
    fun onVendorChanged(vendor: Vendor) {
        vendorSelection.value = vendor

        storageDisclosureComplete.value = vendor.isDeviceStorageDisclosureComplete
    }

    /**
     * Falls back to the UNKNOWN labels when no consent state has been set yet.
     */
    fun getSelectedVendorConsentAccessibility(announceState: Boolean = false) = vendorConsentState.value?.run {
        AccessibilityInfo(
            labels.dataProcessingConsentLabel,
            labels.partnerConsentOptions[ordinal],
            labels.purposeStatusOptions[ordinal],
            announceState
        )
    } ?: AccessibilityInfo(
        labels.dataProcessingConsentLabel,
        labels.partnerConsentOptions[DidomiToggle.State.UNKNOWN.ordinal],
        labels.purposeStatusOptions[DidomiToggle.State.UNKNOWN.ordinal],
        announceState
    )

    fun hasBulkItems() = hasBulkItems
    fun shouldShowDeviceStorage() = showDeviceStorage

    /**
     * The index is the vendor's position in the sorted vendor list, not in the item list, which
     * also holds the header and, optionally, the bulk row. The toggle state is null for a vendor
     * with no purposes of either kind.
     */
    fun createVendorItem(context: Context, vendor: Vendor) = ListItem5.Vendor(
        vendor,
        getVendorTitle(context, vendor),
        labels.openPartnerDetailsLabel,
        labels.thisPartnerOptions,
        labels.purposeStatusOptions,
        hasBulkItems,
        !vendor.hasOnlyLegIntPurposes,
        vendors.indexOf(vendor),
        if (hasAnyPurposes(vendor)) getVendorConsentState(vendor) else null
    )


    fun hasLegIntPurposes(vendor: Vendor) = vendor.legIntPurposeIds.isNotEmpty()

    /**
     * Accepts only a web URL that is not a JSON URL.
     */
    fun hasValidDeviceStorageUrl(vendor: Vendor) = vendor.deviceStorageDisclosureUrl.let {
        it.isWebUrl && !it.isJsonUrl
    }

    /**
     * Order is header, then the bulk row when shown, then one row per vendor in name order.
     */
    fun getVendorItems(context: Context): List<ListItem5> =
        mutableListOf<ListItem5>().apply {
            add(
                ListItem5.Header(
                    labels.selectPartnersLabel,
                    labels.purposesSpanned,
                    labels.userInformationAccessibility
                )
            )

            if (hasBulkItems()) {
                // The cast cannot fail here, because getBulkItem returns non-null exactly when
                // hasBulkItems is true.
                add(getBulkItem() as ListItem5.Bulk)
            }

            addAll(vendors.map { createVendorItem(context, it) })
        }

    /**
     * Unlike setVendorState, this touches only consent purposes and does not check that the vendor
     * has any; UNKNOWN clears the choice without sending an event.
     */
    fun setVendorConsent(vendor: Vendor, consentStatus: DidomiToggle.State) {
        when (consentStatus) {
            DidomiToggle.State.ENABLED -> {
                enablePurposes(vendor)
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            DidomiToggle.State.DISABLED -> {
                disablePurposes(vendor)
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            DidomiToggle.State.UNKNOWN -> {
                resetVendorConsent(vendor)
            }
            else -> {
            }
        }
    }

    /**
     * Recreates the labels only when the locale changed, so every lazy label is translated again
     * on next access.
     */
    fun refreshLabels() {
        if (labels.isLocaleChanged) {
            labels = VendorLabels()
        }
    }

    /**
     * Only sends the bulk click event and the vendor-changed call; the choices themselves must
     * already have been written, e.g. by setAllVendorsState.
     */
    fun setAllVendorsConsent(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickAgreeToAllVendorsEvent())
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickDisagreeToAllVendorsEvent())
            else -> {
            }
        }

        saveVendorChanges()
    }

    /**
     * A vendor counts as disabled when every kind of purpose it has is explicitly disabled; a
     * vendor with no purposes passes. An empty list returns true.
     */
    fun areAllVendorsDisabled(): Boolean =
        vendors.all { vendor ->
            (!hasPurposes(vendor) ||
                    userChoicesInfoProvider.disabledVendors.contains(vendor)) &&
                    (!hasLegIntPurposes(vendor) ||
                            userChoicesInfoProvider.disabledLegIntVendors.contains(vendor))
        }

    /**
     * Legitimate interest counts as enabled unless explicitly disabled, in line with
     * getVendorConsentState; an empty list returns true.
     */
    fun areAllVendorsEnabled(): Boolean =
        vendors.all { vendor ->
            (!hasPurposes(vendor) ||
                    userChoicesInfoProvider.enabledVendors.contains(vendor)) &&
                    (!hasLegIntPurposes(vendor) ||
                            !userChoicesInfoProvider.disabledLegIntVendors.contains(vendor))
        }


    private fun findPurpose(purposeId: String) = vendorRepository.getPurposeById(purposeId)

    val vendors: List<Vendor>
        get() = sortedVendors

    private val vendorSelection = MutableLiveData<Vendor>()
    fun getVendorSelectionLiveData(): MutableLiveData<Vendor> {
        return vendorSelection
    }

    /**
     * Holds the consent toggle of the selected vendor; selectVendor and
     * setSelectedVendorConsentState write it.
     */
    private val vendorConsentState = MutableLiveData<DidomiToggle.State>()
    fun getVendorConsentStateLiveData(): MutableLiveData<DidomiToggle.State> {
        return vendorConsentState
    }

    fun setSelectedVendorConsentState(selectedVendorConsentState: DidomiToggle.State) {
        vendorConsentState.value = selectedVendorConsentState
    }

    /**
     * Holds the legitimate-interest toggle of the selected vendor; in selectVendor only ENABLED or
     * DISABLED is written to it.
     */
    private val vendorLegIntState = MutableLiveData<DidomiToggle.State>()
    fun getSelectedVendorLegIntStateLiveData(): MutableLiveData<DidomiToggle.State> {
        return vendorLegIntState
    }

    fun setSelectedVendorLegIntState(selectedVendorLegIntState: DidomiToggle.State) {
        vendorLegIntState.value = selectedVendorLegIntState
    }

    /**
     * With no state yet, ENABLED is assumed. The partner option is chosen from ENABLED or UNKNOWN
     * only, while the status text still uses the original state's ordinal, e.g. DISABLED picks the
     * reset partner option but the disabled status.
     */
    fun getSelectedVendorLegIntAccessibility(announceState: Boolean = false) =
        (vendorLegIntState.value ?: DidomiToggle.State.ENABLED).run {
            val state = if (this == DidomiToggle.State.ENABLED) {
                this
            } else {
                DidomiToggle.State.UNKNOWN
            }

            AccessibilityInfo(
                labels.legIntDataProcessingLabel,
                labels.partnerLegIntOptions[state.ordinal],
                labels.purposeStatusOptions[ordinal],
                announceState
            )
        }

    /**
     * A vendor with no disclosure URL gets a link built from an empty string.
     */
    fun getDeviceStorageLinkText(vendor: Vendor): Spanned =
        labels.deviceStorageLinkLabel.buildLink(vendor.deviceStorageDisclosureUrl ?: "")

    private val storageDisclosureComplete: MutableLiveData<Boolean> = MutableLiveData()
    fun getStorageDisclosureCompleteLiveData(): MutableLiveData<Boolean> {
        return storageDisclosureComplete
    }

    /**
     * False both before any value is set and after false is set.
     */
    val isStorageDisclosureComplete: Boolean
        get() = storageDisclosureComplete.value == true

    fun hasAnyPurposes(vendor: Vendor): Boolean {
        return hasPurposes(vendor) || hasLegIntPurposes(vendor)
    }

    /**
     * For an IAB vendor with the tag enabled, the app_name string resource is appended after two
     * tabs and styled dimmed and bold; otherwise the plain vendor name is returned.
     */
    fun getVendorTitle(context: Context, vendor: Vendor): CharSequence {
        val title: CharSequence
        if (vendor.isIABVendor && iabTagEnabled) {
            val appName: String = context.resources.getString(fr.telrobex.zouzous.R.string.app_name)
            val name: String = String.format(
                "%s \t\t %s",
                vendor.name,
                appName
            )
            val span = SpannableString(name)
            // The span covers exactly the appended app name, since it is the last part of the
            // formatted string.
            val indexStart = span.length - appName.length
            span.setSpan(
                ForegroundColorSpan(themeProvider.dimmedColor),
                indexStart,
                span.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            span.setSpan(
                StyleSpan(Typeface.BOLD),
                indexStart,
                span.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            title = span
        } else {
            title = vendor.name
        }
        return title
    }

    /**
     * UNKNOWN and any other state are ignored, so the legitimate-interest choice cannot be reset
     * through this method.
     */
    fun setVendorLegIntConsent(vendor: Vendor, legIntState: DidomiToggle.State) {
        when (legIntState) {
            DidomiToggle.State.ENABLED -> {
                enableLegIntPurposes(vendor)
                trackEvent(PreferencesClickVendorAgreeEvent(vendor.id))
            }
            DidomiToggle.State.DISABLED -> {
                disableLegIntPurposes(vendor)
                trackEvent(PreferencesClickVendorDisagreeEvent(vendor.id))
            }
            else -> {
            }
        }
    }

    fun hasSpecialPurposes(vendor: Vendor) = vendorRepository.getVendorFeatures(vendor).isNotEmpty()

    fun hasEssentialPurposes(vendor: Vendor) = vendor.essentialPurposeIds.isNotEmpty()

    private fun enablePurposes(vendor: Vendor) {
        userChoicesInfoProvider.enableVendor(vendor)
    }

    private fun enableLegIntPurposes(vendor: Vendor) {
        userChoicesInfoProvider.enableLegIntVendor(vendor)
    }


    private fun disablePurposes(vendor: Vendor) {
        userChoicesInfoProvider.disableVendor(vendor)
    }

    private fun disableLegIntPurposes(vendor: Vendor) {
        userChoicesInfoProvider.disableLegIntVendor(vendor)
    }

    private fun resetVendorConsent(vendor: Vendor) {
        userChoicesInfoProvider.clearVendor(vendor)
    }

    /**
     * False when the disclosures object, its list, or the list contents are missing or empty.
     */
    fun hasDeviceStorageDisclosures(vendor: Vendor): Boolean = vendor.deviceStorageDisclosures?.let {
        it.disclosuresList?.let {
            it.isNotEmpty()
        }?: false
    } ?: false

    fun hasPurposes(vendor: Vendor) = vendor.purposeIds.isNotEmpty()

    fun trackEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Sends the vendor-changed call only; the choices are already in ConsentSelection from the
     * setters.
     */
    fun saveVendorChanges() {
        apiEventsRepository.sendVendorChanged()
    }

    fun clearPendingChanges() {
        apiEventsRepository.sendVendorsShown()
    }
}
