/*
 * Drives the TV purposes preference screen. It builds the flat rows for the purpose list and for a
 * selected purpose's detail, keeps list focus, and turns toggle actions into changes on the shared
 * user choices. Sorting, the enabled and disabled purpose sets, and event tracking come from
 * PurposeDetailViewModel. Consent setters change the choices first and then call
 * notifyStatusChanged. The reset paths replace the vendor sets in userChoicesInfoProvider with new
 * sets, and applyAndSave adds required purposes and vendors before it persists.
 */
package app.consent.ui

import consent.PurposeDetailViewModel
import io.didomi.sdk.Purpose
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeListModel(
    apiEventsRepository: ApiEventsRepository,
    configurationRepository: ConfigLoader,
    consentRepository: ConsentManager,
    contextHelper: ApiConfig,
    eventsRepository: DidomiEventDispatcher,
    languagesHelper: TranslationManager,
    userChoicesInfoProvider: ConsentSelection,
    userStatusRepository: UserStatusBuilder,
    uiProvider: UiProvider,
    vendorRepository: PurposeVendorCatalog,
    logoProvider: LogoProvider
) : PurposeDetailViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    contextHelper,
    eventsRepository,
    languagesHelper,
    userChoicesInfoProvider,
    userStatusRepository,
    uiProvider,
    vendorRepository,
    logoProvider
) {
    /**
     * Row position kept in step with focusedIndex. buildListItems seeds it only while it is 0, so
     * later rebuilds keep the current value.
     */
    var positionCount: Int = 0
    /**
     * -1 means nothing is focused yet. The first successful moveToNextPurpose takes it to 0.
     */
    var focusedIndex: Int = -1

    protected override fun onPurposesLoaded(purposes: MutableList<Purpose>, categories: List<PurposeCategory>) {
        // Sorts the caller's list in place instead of returning a sorted copy.
        purposes.sortWith(PurposeCategoryComparator(categories))
    }

    fun buildListItems(): MutableList<ListItem2> {
        val body = ArrayList<ListItem2>()
        body.add(ListItem2.Header())
        body.add(ListItem2.TitleSection(getViewAllPurposesLabel()))

        val message = getPreferencesMessage().toString()
        if (message.isNotBlank()) {
            body.add(ListItem2.Description(message))
        }

        // Purpose rows are built before any are added, so their count can decide the initial focus
        // row below.
        val purposes = buildTvPurposeItems()
        val bulkToggleIndex: Int
        // With a description, three rows come first. The bulk header makes four, so the bulk
        // toggle lands at index 4 and that index is recorded.
        if (hasEssentialPurposes()) {
            body.add(ListItem2.CategoryHeaderSection(getBulkActionSectionTitle()))
            bulkToggleIndex = body.size
            body.add(createBulkActionToggle())
        } else {
            // Without a bulk toggle, the recorded row is the first purpose. The section header
            // goes at body.size and the first purpose follows it, for example 4 when three rows
            // come before. With no purposes it falls back to 0.
            if (purposes.isEmpty()) {
                bulkToggleIndex = 0
            } else {
                bulkToggleIndex = body.size + 1
            }
        }

        body.add(ListItem2.CategoryHeaderSection(getSectionTitleLabel()))
        body.addAll(purposes)

        // Each additional item carries its 0-based position within the sorted data processing
        // list, not its row index in body.
        if (hasDataProcessingItems()) {
            body.add(ListItem2.AdditionalDataProcessingHeader(additionalDataProcessingListLabel))
            body.add(ListItem2.CategoryHeaderSection(getAdditionalDataProcessingLabel()))
            body.addAll(
                getSortedDataProcessingList().mapIndexed { index, item ->
                    ListItem2.AdditionalDataProcessingItem(item.name, index, item)
                }
            )
        }

        body.add(ListItem2.Footer())

        // bulkToggleIndex is never negative here, so only positionCount being 0 matters.
        if (positionCount == 0 && bulkToggleIndex >= 0) {
            positionCount = bulkToggleIndex
        }

        return body
    }

    fun buildTvPurposeItems(): List<ListItem2.PurposeItem> {
        return getSortedPurposes().map { purpose ->
            buildPurposeItem(purpose)
        }
    }

    /**
     * The essential label wins even when the purpose is enabled.
     */
    fun buildPurposeItem(purpose: Purpose): ListItem2.PurposeItem {
        val isEnabled = isPurposeEnabled(purpose)
        val description = when {
            purpose.isEssential -> getEssentialPurposeLabel()
            isEnabled -> getConsentOnLabel()
            else -> getConsentOffLabel()
        }
        return ListItem2.PurposeItem(purpose, getPurposeName(purpose), description, isEnabled)
    }

    fun createBulkActionToggle(): ListItem2.Bulk {
        val enabled = areAllConsentsEnabled()
        val description = if (enabled) {
            getPurposesOnLabel()
        } else {
            getPurposesOffLabel()
        }
        return ListItem2.Bulk(getBulkActionLabel(), description, enabled)
    }

    // A purpose that does not require consent is shown as enabled
    fun isPurposeEnabled(purpose: Purpose): Boolean {
        // True when the enabled purposes contain it or isConsentNotEssential returns false. Being
        // absent from the disabled purposes alone never makes it true.
        return getEnabledPurposes().containsPurposeId(purpose) ||
                !isConsentNotEssential(purpose) ||
                (!getDisabledPurposes().containsPurposeId(purpose) && !isConsentNotEssential(purpose))
    }

    fun moveToNextPurpose(): Boolean {
        // The bound is the last index of the sorted data processing list. With 3 items,
        // focusedIndex steps -1, 0, 1, 2; after that the call returns false and changes neither
        // counter.
        if (focusedIndex >= getSortedDataProcessingList().lastIndex) return false
        positionCount++
        focusedIndex++
        return true
    }

    fun moveToPreviousPurpose(): Boolean {
        // Stops at 0, so focus never returns to -1 once set. Both counters move together.
        if (focusedIndex <= 0) return false
        focusedIndex--
        positionCount--
        return true
    }

    /**
     * notifyStatusChanged runs after the choice changes, so listeners see the new state.
     */
    fun setPurposeConsent(purpose: Purpose, isEnabled: Boolean) {
        if (isEnabled) {
            agreePurpose(purpose)
        } else {
            disagreePurpose(purpose)
        }

        notifyStatusChanged()
    }

    fun setAllPurposesConsent(isEnabled: Boolean) {
        if (isEnabled) {
            agreeToAllPurposes()
        } else {
            disagreeToAllPurposes()
        }

        notifyStatusChanged()
    }

    /**
     * If enableAllPurposes throws DidomiNotReadyException, the event is not tracked and the
     * exception is only printed. The caller still runs notifyStatusChanged.
     */
    private fun agreeToAllPurposes() {
        try {
            enableAllPurposes()
            trackEvent(PreferencesClickAgreeToAllPurposesEvent())
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    private fun disagreeToAllPurposes() {
        try {
            disableAllPurposes()
            trackEvent(PreferencesClickDisagreeToAllPurposesEvent())
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    fun setSelectedPurposeConsent(isEnabled: Boolean) {
        // With no selected purpose, the method returns before notifyStatusChanged.
        with(getSelectedPurposeData().value ?: return) {
            if (isEnabled) {
                enablePurposeConsent(this)
                setConsentToggle(DidomiToggle.State.ENABLED)
            } else {
                disablePurposeConsent(this)
                setConsentToggle(DidomiToggle.State.DISABLED)
            }
        }

        notifyStatusChanged()
    }

    fun setSelectedPurposeLegInt(isEnabled: Boolean) {
        with(getSelectedPurposeData().value ?: return) {
            // The polarity is the reverse of setSelectedPurposeConsent: true disables the
            // legitimate interest and sets its toggle to DISABLED.
            if (isEnabled) {
                disableLegIntPurpose(this)
                setLegIntToggle(DidomiToggle.State.DISABLED)
            } else {
                enableLegInt(this)
                setLegIntToggle(DidomiToggle.State.ENABLED)
            }
        }

        notifyStatusChanged()
    }

    /**
     * Every consent vendor and every legitimate-interest vendor is enabled before the purpose
     * reset, and setAllLegIntEnabled runs last.
     */
    protected override fun onAgreeToAllOverride() {
        enableAllConsentVendors()
        enableAllLegIntPurposes()

        resetToDefaultPurposes()

        setAllLegIntEnabled()
    }

    protected override fun applyConfigurationDefaults() {
        disableAllConsentVendors()
        resetToDefaults()

        // denyAppliesToLI decides whether the reset also turns legitimate interests off. When it
        // is false they are enabled instead.
        if (configurationRepository.appConfig.preferences.denyAppliesToLI) {
            disableAllLegInts()
            disableAllLegIntPurposes()
        } else {
            setAllLegIntEnabled()
            enableAllLegIntPurposes()
        }
    }

    private fun disableAllConsentVendors() {
        // New sets replace the old ones. The enabled set becomes empty and every vendor from
        // getVendorsToConsent goes to the disabled set; the helpers below do the same swap the
        // other way, or for legitimate-interest vendors.
        userChoicesInfoProvider.enabledVendors = LinkedHashSet()
        userChoicesInfoProvider.disabledVendors = getVendorsToConsent().toMutableSet()
    }

    private fun enableAllConsentVendors() {
        userChoicesInfoProvider.enabledVendors = getVendorsToConsent().toMutableSet()
        userChoicesInfoProvider.disabledVendors = LinkedHashSet()
    }

    private fun disableAllLegIntPurposes() {
        userChoicesInfoProvider.enabledLegIntVendors = LinkedHashSet()
        userChoicesInfoProvider.disabledLegIntVendors = vendorRepository.getLegIntVendors().toMutableSet()
    }

    private fun enableAllLegIntPurposes() {
        userChoicesInfoProvider.enabledLegIntVendors = vendorRepository.getLegIntVendors().toMutableSet()
        userChoicesInfoProvider.disabledLegIntVendors = LinkedHashSet()
    }

    override fun applyAndSave() {
        // Required purposes are added before vendor consents are set and the preferences
        // persisted, so the saved state includes them.
        with(userChoicesInfoProvider) {
            addRequiredConsentPurposes(consentPurposes)
            addRequiredLegIntPurposes(legIntPurposes)
        }

        addAllVendors()
        setVendorsConsent()
        persistPreferences()
    }

    override fun updateSelectedPurposes(newPurposes: Set<Purpose>): List<Purpose> {
        // Replaces the selection with a mutable copy of newPurposes, then returns the sorted
        // purposes.
        selectedPurposes = newPurposes.toMutableSet()

        return getSortedPurposes()
    }

    /**
     * Always starts with a header. Title and legal description follow only when a purpose is
     * selected and getPurposeName returns a non-null name.
     */
    fun buildPurposeDetailItems(): List<ListItem> {
        val body = ArrayList<ListItem>()
        body.add(ListItem.Header())
        getSelectedPurposeData().value?.let {
            getPurposeName(it)?.let { name ->
                body.add(ListItem.Title(name, getPurposeLegalDescriptionLabel()))
                body.add(ListItem.Description(getLegalDescription()))
            }
        }
        return body.toList()
    }

    fun getReadMoreLabel(): String {
        return languagesHelper.getTranslatedText("read_more")
    }

    fun getPurposeLegalDescriptionLabel(): String {
        return languagesHelper.getTranslatedText("purpose_legal_description", TextCase.UPPER_CASE)
    }

    override fun getEssentialPurposeLabel(): String {
        return languagesHelper.getTranslation("essential_purpose_label")
    }

    fun getAdditionalDataProcessingLabel(): String {
        return languagesHelper.getTranslation("additional_data_processing", TextCase.UPPER_CASE)
    }

    /**
     * Passes the configured bulkActionLabel with bulk_action_on_purposes as the default key.
     */
    override fun getBulkActionLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfig.preferences.content.bulkActionLabel,
            "bulk_action_on_purposes"
        )
    }

    fun getBulkActionSectionTitle(): String {
        return languagesHelper.getTranslatedText("bulk_action_section_title", TextCase.UPPER_CASE)
    }

    fun getSectionTitleLabel(): String {
        return languagesHelper.getTranslatedText("section_title_on_purposes", TextCase.UPPER_CASE)
    }

    fun getViewAllPurposesLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfig.preferences.content.purposesTitleLabel, "view_all_purposes", TextCase.UPPER_CASE
        )
    }

    fun getSettingsLabel(): String {
        return languagesHelper.getTranslatedText("settings", TextCase.UPPER_CASE)
    }

    /**
     * Computed on every read rather than stored.
     */
    val additionalDataProcessingListLabel: String
        get() {
            return languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")
        }

    fun getPurposesOnLabel(): String {
        return languagesHelper.getTranslatedText("purposes_on")
    }

    fun getPurposesOffLabel(): String {
        return languagesHelper.getTranslatedText("purposes_off")
    }

    fun getConsentOnLabel(): String {
        return languagesHelper.getTranslatedText("consent_on")
    }

    fun getConsentOffLabel(): String {
        return languagesHelper.getTranslatedText("consent_off")
    }

    fun getObjectToLegitimateInterestStatusOnLabel(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_on")
    }

    fun getObjectToLegitimateInterestStatusOffLabel(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest_status_off")
    }

    fun getObjectToLegitimateInterestLabel(): String {
        return languagesHelper.getTranslatedText("object_to_legitimate_interest")
    }

    /**
     * Only tracks the event; no choice changes.
     */
    fun onViewPurposesClicked() {
        trackEvent(PreferencesClickViewPurposesEvent())
    }
}
