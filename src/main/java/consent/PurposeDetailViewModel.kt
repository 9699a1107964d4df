/*
 * Backs the consent preferences screen. It loads purposes, categories and leg-int vendors from the
 * vendor repository once, and records every toggle the user makes as enabled and disabled sets in
 * the shared ConsentSelection. From those sets it derives toggle states, builds the list items and
 * accessibility texts, and pushes the selected purpose, category and toggle states through
 * MutableLiveData. Agree-to-all, disagree-to-all and save first fill the vendor sets and then call
 * persistPreferences, which hands everything to updateConsentAndNotify, before hiding the Didomi
 * UI. A snapshot must be captured with initializeSnapshot or saveCurrentSnapshot before the
 * matching restore call. Without one, the restore only clears the LiveData.
 */
package consent

import android.graphics.Point
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.consent.ui.*
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * Nearly all choice state lives in userChoicesInfoProvider, not in this class, so other holders of
 * that ConsentSelection see every change made here at once.
 */
internal open class PurposeDetailViewModel(
    private val apiEventsRepository: ApiEventsRepository,
    protected val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentManager,
    private val contextHelper: ApiConfig,
    private val eventsRepository: DidomiEventDispatcher,
    protected val languagesHelper: TranslationManager,
    protected val userChoicesInfoProvider: ConsentSelection,
    private val userStatusRepository: UserStatusBuilder,
    val uiProvider: UiProvider,
    val vendorRepository: PurposeVendorCatalog,
    val logoProvider: LogoProvider
) : ViewModel() {
    /**
     * Resolved on first use, so code paths that never hide the notice or preferences never call
     * Didomi.getInstance().
     */
    val didomi: Didomi by lazy { Didomi.getInstance() }
    val isCcpaEnabled: Boolean by lazy { configurationRepository.isCcpa() }
    private val isCpraEnabled: Boolean by lazy { configurationRepository.isCpraOptOutRequired() }
    /**
     * True when either CCPA or CPRA opt-out applies. Read only through isSelectionDefaultEnabled.
     */
    private val selectionDefaultEnabled: Boolean by lazy { isCcpaEnabled || isCpraEnabled }

    /**
     * Starts as every purpose that is not personal data. Only updateSelectedPurposes replaces it.
     * findPurposeById searches this set, so a purpose left out here cannot be found through any
     * category.
     */
    protected var selectedPurposes: Set<Purpose> =
        vendorRepository.getPurposes().filter { purpose -> !purpose.isPersonalData }.toMutableSet()

    private var categories: List<PurposeCategory> = vendorRepository.getFilteredPurposeCategories()

    /**
     * Fixed at construction: non-essential consent purposes, minus personal-data ones. The size
     * comparisons in areAllPurposesSelected and the "is a consent purpose" checks depend on this
     * set.
     */
    protected val consentPurposes =
        vendorRepository.getConsentNotEssentialPurposes().filter { !it.isPersonalData }.toSet()
    /**
     * Fixed at construction: non-essential legitimate-interest purposes, minus personal data.
     * isLegIntPurpose uses it as a gate, so enableLegInt and disableLegIntPurpose ignore any
     * purpose not in it.
     */
    protected val legIntPurposes =
        vendorRepository.getLegIntNotEssentialPurposes().filter { !it.isPersonalData }.toSet()
    /**
     * Leg-int vendors captured once. setVendorsConsent marks all of them enabled, and
     * addMissingVendors puts any of them that are not enabled into the disabled set.
     */
    private val vendors = vendorRepository.getLegIntVendors()

    private val selectedPurposeData = MutableLiveData<Purpose>()
    private val selectedCategoryData = MutableLiveData<PurposeCategory>()
    /**
     * Comes from disableButtonsUntilScroll. It is the first condition in canSkipPreferences.
     */
    private val preferencesAllowed by lazy { configurationRepository.appConfig.preferences.disableButtonsUntilScroll }
    private val consentToggleData = MutableLiveData<DidomiToggle.State>()
    private val legIntToggleData = MutableLiveData<DidomiToggle.State>()
    private val allToggleData = MutableLiveData<DidomiToggle.State>()
    val isAgreeAllowed by lazy { configurationRepository.appConfig.preferences.canCloseWhenConsentIsMissing }

    val isDisagreeAllowed: Boolean by lazy { configurationRepository.appConfig.preferences.showWhenConsentIsMissing }
    /**
     * True only when the missing-consent screen is shown and closing without consent is not
     * allowed.
     */
    val isDisagreeOnlyAllowed: Boolean by lazy {
        configurationRepository.appConfig.preferences.let {
            it.showWhenConsentIsMissing && !it.canCloseWhenConsentIsMissing
        }
    }
    private val preferencesTexts by lazy { configurationRepository.appConfig.preferences.content }
    /**
     * For CCPA with a non-empty saveAndClose text, the custom save-and-close text is used.
     * Otherwise the plain save text is used. getSaveButtonLabel falls back to labelProvider's key
     * when this text is missing.
     */
    private val labels by lazy { if (hasLabels) preferencesTexts.saveAndClose else preferencesTexts.save }

    private val hasLabels by lazy {
        !preferencesTexts.saveAndClose.isNullOrEmpty() && isCcpaEnabled
    }

    /**
     * Picks the fallback translation source for the save button. The CCPA choice here matches the
     * CCPA check in hasLabels, so the custom text and its default stay paired.
     */
    private val labelProvider: LabelProvider by lazy {
        if (isCcpaEnabled) {
            CcpaSaveAndCloseAction
        } else {
            DefaultSaveKey
        }
    }

    /**
     * Evaluated once, during construction, from the initial selectedPurposes. A later
     * updateSelectedPurposes does not change it, yet it still gates the bulk "all purposes" item
     * in hasMultiplePurposes.
     */
    private val hasEssentialPurposes = containsEssentialPurpose(selectedPurposes)
    private var savedSnapshot: InitialPurposesHolder? = null

    private var initialSnapshot: InitialPurposesHolder? = null
    /**
     * Copies the four purpose sets so that later edits to the provider do not reach the snapshot.
     * restoreSavedState writes the copies back.
     */
    fun saveCurrentSnapshot() {
        savedSnapshot = InitialPurposesHolder(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    /**
     * True only when preferencesAllowed is set, nothing has been announced, and the user has made
     * no purpose choice. The leg-int sets count as untouched if they are empty or fully enabled,
     * as isNothingSelected defines it.
     */
    fun canSkipPreferences(): Boolean {
        return isPreferencesAllowed() && !accessibilityAnnounced && !areAllPurposesSelected() && isNothingSelected()
    }

    /**
     * Applies the configured "deny" defaults, persists them, tracks the event, then hides the
     * notice before the preferences.
     */
    fun onDisagreeToAllClicked() {
        applyConfigurationDefaults()
        persistPreferences()
        trackEvent(PreferencesClickDisagreeToAllEvent())
        hideDidomiNotice()
        hideDidomiPreferences()
    }
    /**
     * Both label lists are indexed by the toggle state's ordinal, so their order must follow the
     * declaration order of DidomiToggle.State. A null toggle value is read as UNKNOWN.
     */
    fun getSelectedPurposeConsentAccessibility(announceState: Boolean = false) =
        AccessibilityInfo(
            label = languagesHelper.getTranslation(key = "consent"),
            actionDescription = getPurposeConsentLabels()[(consentToggleData.value
                ?: DidomiToggle.State.UNKNOWN)
                .ordinal],
            stateDescription = getToggleStateLabels()[(consentToggleData.value
                ?: DidomiToggle.State.UNKNOWN)
                .ordinal],
            announceState = announceState
        )
    /**
     * Puts back fresh mutable copies of the initial snapshot, so the snapshot itself stays
     * unchanged for a later restore. The toggles are then recomputed for the selected purpose.
     * clearAllPurposes runs last, so observers receive the recomputed states and then null.
     */
    fun restoreInitialState() {
        initialSnapshot?.let {
            userChoicesInfoProvider.enabledPurposes = (it.enabledPurposes.toMutableSet())
            userChoicesInfoProvider.disabledPurposes = (it.disabledPurposes.toMutableSet())
            userChoicesInfoProvider.enabledLegIntPurposes = (it.enabledLegitimatePurposes.toMutableSet())
            userChoicesInfoProvider.disabledLegIntPurposes = (it.disabledLegitimatePurposes.toMutableSet())
        }
        selectedPurposeData.value?.let {
            legIntToggleData.value = getConsentToggleState(it)
            consentToggleData.value = getPurposeToggleState(it)
        }
        clearAllPurposes()
    }

    /**
     * The enabled and disabled consent sets are rebuilt from the stored consent token and keep
     * only purposes in the new selection. Example: the token enables {a, b} and the new selection
     * holds {b, c}, so enabledPurposes becomes {b}. Leg-int sets are left as they are.
     */
    open fun updateSelectedPurposes(newPurposes: Set<Purpose>): List<Purpose> {
        selectedPurposes = newPurposes.toMutableSet()
        userChoicesInfoProvider.enabledPurposes = (
            consentRepository.getConsentToken().enabledPurposes.values.filterSelectedPurposes().toMutableSet())
        userChoicesInfoProvider.disabledPurposes = (
            consentRepository.getConsentToken().disabledPurposes.values.filterSelectedPurposes().toMutableSet())
        return getSortedPurposes()
    }

    /**
     * Reads the current selectedPurposes, so it must be called after that field has been
     * reassigned, as updateSelectedPurposes does.
     */
    private fun Collection<Purpose>.filterSelectedPurposes(): Set<Purpose> {
        return filter { selectedPurposes.containsPurposeId(it) }.toSet()
    }

    fun getDisagreeToAllLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(
            preferencesTexts.disagreeToAll,
            "disagree_to_all_c0355616"
        )
    }
    /**
     * Same copy as saveCurrentSnapshot, but into initialSnapshot, which restoreInitialState reads.
     * Take it before the user starts toggling.
     */
    fun initializeSnapshot() {
        initialSnapshot = InitialPurposesHolder(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    /**
     * Changes only the consent side of the purpose. Leg-int is left untouched. UNKNOWN clears the
     * consent choice through updatePurposeConsentState but tracks no event.
     */
    fun onPurposeStateChanged(purpose: Purpose, state: DidomiToggle.State) {
        updatePurposeConsentState(purpose, state)
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(
                PreferencesClickPurposeDisagreeEvent(
                    purpose.id
                )
            )

            DidomiToggle.State.ENABLED -> trackEvent(
                PreferencesClickPurposeAgreeEvent(
                    purpose.id
                )
            )

            else -> {}
        }
        consentToggleData.value = state
        notifyStatusChanged()
    }

    /**
     * Children that are not purpose type, or that findPurposeById cannot resolve, compare as null
     * and never count as non-essential. Example: a category whose only child is a subcategory
     * returns true. One with no children returns false.
     */
    fun areAllChildrenEssential(purposeCategory: PurposeCategory): Boolean {
        return purposeCategory.children.isNotEmpty() && purposeCategory.children
            .none { findPurposeForCategory(it)?.isEssential == false }
    }

    /**
     * The purposes-shown API event is sent only when isDisagreeAllowed is false.
     */
    fun onCloseRequested() {
        if (isDisagreeAllowed) return
        apiEventsRepository.sendPurposesShown()
    }
    /**
     * Outer test: is any non-essential basis (consent or leg-int) not in its enabled set? If none
     * is, the result is ENABLED. If one is, DISABLED requires each non-essential basis to be in
     * its disabled set. Anything else is UNKNOWN. Example: both bases are non-essential, consent
     * is enabled and leg-int is disabled. The outer test is true, consent is not disabled, so the
     * result is UNKNOWN.
     */
    fun getPurposeStateByChoices(purpose: Purpose): DidomiToggle.State {
        return if ((!userChoicesInfoProvider.enabledPurposes
                .containsPurposeId(purpose) && isConsentNotEssential(purpose))
            || (!userChoicesInfoProvider.enabledLegIntPurposes
                .containsPurposeId(purpose) && isLegIntNotEssential(purpose))
        ) {
            if ((userChoicesInfoProvider.disabledPurposes
                    .containsPurposeId(purpose) || !isConsentNotEssential(purpose))
                && (userChoicesInfoProvider.disabledLegIntPurposes
                    .containsPurposeId(purpose) || !isLegIntNotEssential(purpose))) {
                DidomiToggle.State.DISABLED
            } else {
                DidomiToggle.State.UNKNOWN
            }
        } else {
            DidomiToggle.State.ENABLED
        }
    }

    /**
     * applyAndSave fills the vendor sets and persists them. The event and UI hiding follow only
     * after persistence has been requested.
     */
    fun onSaveClicked() {
        applyAndSave()
        trackEvent(PreferencesClickSaveChoicesEvent())
        hideDidomiNotice()
        hideDidomiPreferences()
    }
    fun getPreferencesMessage(): Spanned = languagesHelper.getCustomTranslationWithDefault(
        preferencesTexts.text,
        "preferences_message"
    ).toSpanned()
    /**
     * Enables every non-essential consent purpose straight from the repository, so personal-data
     * purposes are included here even though consentPurposes excludes them.
     */
    fun resetToDefaultPurposes() {
        userChoicesInfoProvider.enabledPurposes = (vendorRepository.getConsentNotEssentialPurposes().toMutableSet())
        userChoicesInfoProvider.disabledPurposes = (mutableSetOf())
    }
    /**
     * Reloads the selection provider from the stored token, scoped to the current selectedPurposes
     * and legIntPurposes. Local unsaved toggles are replaced.
     */
    fun persistChoices() {
        userChoicesInfoProvider.loadFromToken(
            consentRepository.getConsentToken(),
            selectedPurposes,
            legIntPurposes
        )
    }
    /**
     * A null leg-int toggle is read as ENABLED, because leg-int defaults to on. For the action
     * text, any state other than ENABLED is collapsed to UNKNOWN, so only two of the three action
     * labels are ever used.
     */
    fun getSelectedPurposeLegIntAccessibility(announceState: Boolean = false) =
        AccessibilityInfo(
            label = languagesHelper.getTranslation(key = "legitimate_interest"),
            actionDescription = getLegIntLabels()[(legIntToggleData.value
                ?: DidomiToggle.State.ENABLED)
                .let { if (it == DidomiToggle.State.ENABLED) it else DidomiToggle.State.UNKNOWN }.ordinal],
            stateDescription = getToggleStateLabels()[(legIntToggleData.value
                ?: DidomiToggle.State.ENABLED).ordinal],
            announceState = announceState
        )

    /**
     * Starts with a header. The bulk toggle is added only when the category's resolved purposes
     * include an essential one and number more than one. One item per resolved child purpose
     * follows, with duplicates removed via distinct.
     */
    fun getCategoryItems(category: PurposeCategory): List<ConsentItem> {
        val items = mutableListOf<ConsentItem>()
        val categoryPurposes = category.children.mapNotNull { findPurposeForCategory(it) }.toMutableSet()
        items.add(
            PurposeDisplayCategoryHeader(
                titleLabel = getCategoryName(category),
                descriptionLabel = getCategoryDescription(category)
            )
        )

        if (hasMultipleEssentialPurposes(categoryPurposes)) {
            items.add(
                createCategoryToggleItem(
                    isEssential = areAllChildrenEssential(category),
                    state = getCategoryToggleState(category),
                    accessibilityAnnounceState = false
                )
            )
        }

        items.addAll(category.children.mapNotNull { findPurposeForCategory(it) }
            .mapNotNull { createPurposeItem(it) }.distinct())

        return items
    }

    /**
     * Same structure as getCategoryItems but without the header, and with the caller choosing
     * whether the bulk toggle announces its state.
     */
    fun getCategoryPurposeItems(category: PurposeCategory, accessibilityAnnounceState: Boolean): List<ConsentItem> {
        val items = mutableListOf<ConsentItem>()
        val categoryPurposes = category.children.mapNotNull { findPurposeForCategory(it) }
        if (hasMultipleEssentialPurposes(categoryPurposes.distinct().toMutableSet())) {
            items.add(
                createCategoryToggleItem(
                    isEssential = areAllChildrenEssential(category),
                    state = getCategoryToggleState(category),
                    accessibilityAnnounceState = accessibilityAnnounceState
                )
            )
        }

        items.addAll(category.children.mapNotNull { findPurposeForCategory(it) }
            .mapNotNull { createPurposeItem(it) }.distinct())

        return items.toList()
    }

    /**
     * Enables the non-essential consent purposes that filterNonEssentialPurposes returns, and
     * clears all consent refusals.
     */
    fun enableAllPurposes() {
        userChoicesInfoProvider.enabledPurposes = (
            consentRepository.filterNonEssentialPurposes(
                vendorRepository.getConsentNotEssentialPurposes()).toMutableSet())
        userChoicesInfoProvider.disabledPurposes = (mutableSetOf())
    }

    /**
     * The mirror of enableAllPurposes: every enabled consent purpose is cleared, and the filtered
     * non-essential set becomes the disabled set.
     */
    fun disableAllPurposes() {
        userChoicesInfoProvider.enabledPurposes = (mutableSetOf())
        val purposes = vendorRepository.getConsentNotEssentialPurposes()
        userChoicesInfoProvider.disabledPurposes = (consentRepository.filterNonEssentialPurposes(purposes).toMutableSet())
    }

    /**
     * Sorts a fresh copy of the list, so selectedPurposes is not reordered. With no categories it
     * returns early, and hasIcons keeps its previous value. Otherwise hasIcons is reset, and each
     * purpose/category pair is checked, costing purposes × categories comparisons. A purpose takes
     * the category whose purposeId equals its id.
     */
    fun getSortedPurposes(): List<Purpose> {
        val purposes = selectedPurposes.toMutableList()
        purposes.sortWith(PurposeNameComparator(languagesHelper))
        if (categories.isEmpty()) return purposes
        onPurposesLoaded(purposes, categories)
        hasIcons = false
        purposes.forEach { purpose ->
            categories.forEach { assignCategoryToPurpose(purpose, it) }
        }
        return purposes
    }

    /**
     * Only non-essential child purposes vote. If all their states agree, that state is returned.
     * Otherwise, or when no such child exists (empty list, size 0), the result is UNKNOWN.
     * Example: the states {ENABLED, DISABLED} give UNKNOWN.
     */
    fun getCategoryToggleState(category: PurposeCategory): DidomiToggle.State {
        return category.children.mapNotNull { findPurposeForCategory(it) }
            .filter { !it.isEssential }.map { getPurposeStateByChoices(it) }.distinct().let {
                if (it.size == 1) {
                    it.first()
                } else {
                    DidomiToggle.State.UNKNOWN
                }
            }
    }

    /**
     * legIntToggleData gets the leg-int state, from getConsentToggleState, and consentToggleData
     * gets the consent state, from getPurposeToggleState.
     */
    fun setSelectedPurpose(selectedPurpose: Purpose) {
        legIntToggleData.value = getConsentToggleState(selectedPurpose)
        consentToggleData.value = getPurposeToggleState(selectedPurpose)
    }

    /**
     * Updates the stored choice first and then the toggle LiveData, so observers reacting to the
     * toggle see the provider already updated.
     */
    fun changePurposeLegIntState(purpose: Purpose, state: DidomiToggle.State) {
        applyLegIntState(purpose, state)
        setLegIntToggle(state)
        notifyStatusChanged()
    }

    /**
     * Every leg-int purpose becomes enabled and none stays objected. Leg-int vendors are not
     * touched here.
     */
    fun setAllLegIntEnabled() {
        userChoicesInfoProvider.enabledLegIntPurposes = (legIntPurposes.toMutableSet())
        userChoicesInfoProvider.disabledLegIntPurposes = (mutableSetOf())
    }

    fun clearPurposeChoices() {
        userChoicesInfoProvider.enabledPurposes = (mutableSetOf())
        userChoicesInfoProvider.disabledPurposes = (mutableSetOf())
    }

    fun setVendorsConsent() {
        userChoicesInfoProvider.enabledLegIntVendors = (vendors.toMutableSet())
    }

    /**
     * Sends the full vendor and purpose state in one call with sendAPIEvent set and the "click"
     * action. Each getter returns a copy, so later edits do not change what was passed.
     */
    fun persistPreferences() {
        consentRepository.updateConsentAndNotify(
            getEnabledPurposes(),
            getDisabledPurposes(),
            getEnabledLegIntPurposes(),
            getDisabledLegIntPurposes(),
            getEnabledVendors(),
            getDisabledVendors(),
            getEnabledLegIntVendors(),
            getDisabledLegIntVendors(),
            sendAPIEvent = true,
            eventAction = "click",
            apiEventsRepository = apiEventsRepository,
            eventsRepository = eventsRepository
        )
    }

    /**
     * Compares only counts, not members. Example: three filtered non-essential consent purposes
     * and three enabled purposes, plus matching leg-int counts, give true even if an enabled
     * purpose lies outside the filtered set.
     */
    fun areAllConsentsEnabled(): Boolean {
        val allCollectNotEssentialPurposes =
            consentRepository.filterNonEssentialPurposes(HashSet(consentPurposes))
        val allLegIntNotEssentialPurposes =
            consentRepository.filterNonEssentialPurposes(HashSet(legIntPurposes))
        return allCollectNotEssentialPurposes.size == userChoicesInfoProvider.enabledPurposes.size &&
                allLegIntNotEssentialPurposes.size == userChoicesInfoProvider.enabledLegIntPurposes.size
    }

    /**
     * Count-based like areAllConsentsEnabled, but against the disabled sets.
     */
    private fun areAllConsentsDisabled(): Boolean {
        val allCollectNotEssentialPurposes =
            consentRepository.filterNonEssentialPurposes(HashSet(consentPurposes))
        val allLegIntNotEssentialPurposes =
            consentRepository.filterNonEssentialPurposes(HashSet(legIntPurposes))
        return allCollectNotEssentialPurposes.size == userChoicesInfoProvider.disabledPurposes.size &&
                allLegIntNotEssentialPurposes.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    /**
     * Unlike disagree-to-all, the preferences are hidden before the notice here.
     */
    fun onAgreeToAllClicked() {
        onAgreeToAllOverride()
        persistPreferences()
        trackEvent(PreferencesClickAgreeToAllEvent())
        hideDidomiPreferences()
        hideDidomiNotice()
    }

    /**
     * Subclasses may replace this. Vendors are filled in before the purpose sets are reset, and
     * addLeftoverVendors reads only the vendor lists and disabledVendors, not the purpose sets.
     */
    protected open fun onAgreeToAllOverride() {
        addLeftoverVendors()
        setVendorsConsent()
        resetToDefaultPurposes()
        setAllLegIntEnabled()
    }
    /**
     * The first branch runs when the disabled sets match selectedPurposes and legIntPurposes by
     * size. In that case every vendor with purposes goes through addRequiredConsentVendors.
     * Otherwise vendors are added only if some consent or leg-int purpose is enabled. Leg-int
     * vendors are always fully enabled afterward.
     */
    open fun applyAndSave() {
        if (isNotAllSelected()) {
            addAllVendors()
        } else {
            if (hasPendingPurposes()) {
                addLeftoverVendors()
            }
        }
        setVendorsConsent()
        persistPreferences()
    }
    /**
     * With denyAppliesToLI set, leg-int purposes are all objected to and leg-int vendors not
     * already enabled are marked disabled. Without it, leg-int stays fully enabled, including
     * every leg-int vendor.
     */
    protected open fun applyConfigurationDefaults() {
        addAllVendors()
        resetToDefaults()
        if (configurationRepository.appConfig.preferences.denyAppliesToLI) {
            disableAllLegInts()
            addMissingVendors()
        } else {
            setAllLegIntEnabled()
            setVendorsConsent()
        }
    }

    /**
     * Vendors the user explicitly disabled stay out. All other vendors with purposes are added
     * into the provider's live enabledVendors set.
     */
    fun addLeftoverVendors() {
        val vendors = getVendorsToConsent().toMutableSet()
        vendors.removeAll(userChoicesInfoProvider.disabledVendors)
        userChoicesInfoProvider.enabledVendors.addAll(vendors)
    }
    /**
     * Walks the categories in their configured order. A purpose-type category produces a purpose
     * item. Any other category produces a category item if at least one child resolves to a
     * purpose. Their ids are recorded, and the remaining sorted purposes are appended. Example:
     * categories [P1, Cat{P2,P3}] with purposes P1..P4 give [P1, Cat, P4].
     */
    fun buildPurposeItems(): List<PurposeDisplayItem> {
        val items = mutableListOf<PurposeDisplayItem?>()
        val processedPurposes = mutableSetOf<String>()
        categories.forEach { category ->
            val categoryItem = if (category.getType() == PurposeCategory.Type.Purpose) {
                findPurposeById(category.purposeId)?.let {
                    val purposeItem = createPurposeItem(it)
                    processedPurposes.add(category.purposeId)
                    purposeItem
                }
            } else {
                // Categories with no resolvable purpose children are dropped, and their ids are
                // never marked processed.
                category.getPurposesForCategory().takeIf { it.isNotEmpty() }?.let {
                    processedPurposes.addAll(it)
                    createCategoryItem(category)
                }
            }
            categoryItem?.let { items.add(it) }
        }
        // getSortedPurposes also refreshes hasIcons and each purpose's category, which
        // createPurposeItem reads.
        getSortedPurposes().forEach { purpose ->
            if (!processedPurposes.contains(purpose.id)) {
                items.add(createPurposeItem(purpose))
            }
        }
        return items.filterNotNull()
    }

    /**
     * Applies to both the consent and leg-int bases through disablePurpose.
     */
    protected fun disagreePurpose(purpose: Purpose) {
        disablePurpose(purpose)
        trackEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
    }

    /**
     * A purpose outside legIntPurposes is ignored. The membership check uses set equality, not
     * containsPurposeId.
     */
    fun enableLegInt(purpose: Purpose) {
        if (isLegIntPurpose(purpose)) {
            userChoicesInfoProvider.enableLegIntPurpose(purpose)
        }
    }

    /**
     * Leg-int has no reset: UNKNOWN and any other state fall through without changing anything or
     * tracking.
     */
    fun applyLegIntState(purpose: Purpose, legIntState: DidomiToggle.State) {
        when (legIntState) {
            DidomiToggle.State.DISABLED -> {
                disableLegIntPurpose(purpose)
                trackEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }

            DidomiToggle.State.ENABLED -> {
                enableLegInt(purpose)
                trackEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }

            else -> {}
        }
    }

    protected fun agreePurpose(purpose: Purpose) {
        enablePurpose(purpose)
        trackEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
    }

    /**
     * True when every consent and leg-int purpose has an explicit choice, by count. Example: three
     * consent purposes with two enabled and one disabled, plus the leg-int sets adding up
     * likewise, give true.
     */
    fun areAllPurposesSelected(): Boolean {

        return getEnabledPurposes().size + getDisabledPurposes().size == consentPurposes.size &&
                getEnabledLegIntPurposes().size + getDisabledLegIntPurposes().size == legIntPurposes.size
    }

    fun getAgreeToAllLabel(): String = languagesHelper.getCustomTranslationWithDefault(
        preferencesTexts.agreeToAll,
        "agree_to_all_5b7ca45d"
    )
    /**
     * True when at least one consent or leg-int purpose is enabled. Disabled entries do not count.
     */
    fun hasPendingPurposes(): Boolean {
        return userChoicesInfoProvider.enabledPurposes.isNotEmpty() || userChoicesInfoProvider.enabledLegIntPurposes
            .isNotEmpty()
    }
    /**
     * Ordered by name with compareValues, which also orders a null name before any non-null one.
     */
    fun getSortedDataProcessingList(): List<DescriptiveItem> {
        return vendorRepository.features().sortedWith { dataProcessing, other ->
            compareValues(dataProcessing.name, other.name)
        }
    }
    /**
     * The consent "deny" defaults: nothing enabled, and every non-essential consent purpose from
     * the repository disabled.
     */
    fun resetToDefaults() {
        userChoicesInfoProvider.enabledPurposes = (mutableSetOf())
        userChoicesInfoProvider.disabledPurposes = (
            vendorRepository.getConsentNotEssentialPurposes().toMutableSet())
    }
    /**
     * False when no purpose is selected. Otherwise true if the purpose has an explicit consent
     * choice or is not a consent purpose at all.
     */
    fun isSelectedPurposeChanged(): Boolean {
        val selectedPurpose = selectedPurposeData.value ?: return false
        return getEnabledPurposes().containsPurposeId(selectedPurpose) || getDisabledPurposes().containsPurposeId(
            selectedPurpose
        ) || !consentPurposes.containsPurposeId(selectedPurpose)
    }
    /**
     * All-enabled is checked first, so when both counts match, for example with empty purpose
     * sets, the result is ENABLED.
     */
    fun getConsentAllToggleState(): DidomiToggle.State {
        return if (areAllConsentsEnabled()) {
            DidomiToggle.State.ENABLED
        } else if (areAllConsentsDisabled()) {
            DidomiToggle.State.DISABLED
        } else {
            DidomiToggle.State.UNKNOWN
        }
    }

    private fun createAllPurposesItem(accessibilityAnnounceState: Boolean): PurposeDisplayBulkAction {
        return PurposeDisplayBulkAction(
            label = getBulkActionLabel(),
            accessibilityLabel = getSwitchAllLabel(),
            state = getConsentAllToggleState(),
            accessibilityStateActionDescription = getAllDataProcessingLabels(),
            accessibilityStateDescription = getToggleStateLabels(),
            accessibilityAnnounceState = accessibilityAnnounceState
        )
    }

    private fun createCategoryToggleItem(isEssential: Boolean, state: DidomiToggle.State, accessibilityAnnounceState: Boolean): PurposeDisplayBulkAction {
        return PurposeDisplayBulkAction(
            essentialLabel = if (isEssential) getEssentialPurposeLabel() else null,
            label = getBulkActionLabel(),
            accessibilityLabel = getSwitchAllLabel(),
            state = state,
            accessibilityStateActionDescription = getAllDataProcessingLabels(),
            accessibilityStateDescription = getToggleStateLabels(),
            accessibilityAnnounceState = accessibilityAnnounceState
        )
    }

    /**
     * A blank id never matches, even against a blank purposeId. Once a match is found, the shared
     * hasIcons flag may be switched on.
     */
    private fun assignCategoryToPurpose(purpose: Purpose, category: PurposeCategory) {
        if (purpose.id.isNotBlank() && purpose.id == category.purposeId) {
            purpose.category = category
            updateHasIcons(category)
        }
    }

    // Icons are shown only once at least one category icon resolves to a drawable
    private fun updateHasIcons(category: PurposeCategory) {
        // Once set, the flag stays true until getSortedPurposes resets it. Resource id 0 means no
        // resource was found.
        if (hasIcons) return
        hasIcons = contextHelper.getDrawableResId(category.icon) != 0
    }

    /**
     * Index order follows DidomiToggle.State ordinals, as with the other three-entry label lists.
     */
    private fun getPurposeConsentLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("reset_purpose_consent"),
            languagesHelper.getTranslation("disable_purpose_consent"),
            languagesHelper.getTranslation("enable_purpose_consent")
        )
    }

    /**
     * Each basis is changed only if it is non-essential, so essential purposes are left untouched.
     */
    private fun enablePurpose(purpose: Purpose) {
        if (isConsentNotEssential(purpose)) {
            enablePurposeConsent(purpose)
        }
        if (isLegIntNotEssential(purpose)) {
            enableLegInt(purpose)
        }
    }

    private fun disablePurpose(purpose: Purpose) {
        if (isConsentNotEssential(purpose)) {
            disablePurposeConsent(purpose)
        }
        if (isLegIntNotEssential(purpose)) {
            disableLegIntPurpose(purpose)
        }
    }

    /**
     * Reset clears the consent choice but re-enables leg-int rather than clearing it, because
     * leg-int's neutral state is enabled.
     */
    private fun resetPurpose(purpose: Purpose) {
        if (isConsentNotEssential(purpose)) {
            resetPurposeConsent(purpose)
        }
        if (isLegIntNotEssential(purpose)) {
            enableLegInt(purpose)
        }
    }

    private fun getLegIntLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("reset_purpose_li"),
            languagesHelper.getTranslation("disable_purpose_li"),
            languagesHelper.getTranslation("enable_purpose_li")
        )
    }

    /**
     * The id is the hash of the purpose id, so two ids with equal hashes share a list id. When
     * icons are off, iconId is -1.
     */
    private fun createPurposeItem(purpose: Purpose?): PurposeDisplayItem? {
        return purpose?.let {
            PurposeDisplayItem(
                id = it.id.hashCode().toLong(),
                type = ConsentItem.ItemType.Purpose,
                dataId = it.id,
                iconId = if (hasIcons) contextHelper.getDrawableResId(it.category?.icon) else -1,
                label = getPurposeName(it),
                labelEssential = getEssentialPurposeLabel(),
                isEssential = it.isEssential,
                hasTwoStates = it.isLegitimateInterestOnly,
                accessibilityActionDescription = getKnowMoreLabel(),
                state = getPurposeStateByChoices(it),
                accessibilityStateActionDescription = getPurposeActionLabels(),
                accessibilityStateDescription = getToggleStateLabels(),
                accessibilityAnnounceState = false
            )
        }
    }

    /**
     * The category's toggle reflects its non-essential children via getCategoryToggleState, and it
     * is marked essential only when all its resolvable children are.
     */
    private fun createCategoryItem(category: PurposeCategory?): PurposeDisplayItem? {
        return category?.let {
            PurposeDisplayItem(
                id = it.id.hashCode().toLong(),
                type = ConsentItem.ItemType.Category,
                dataId = it.id,
                iconId = if (hasIcons) contextHelper.getDrawableResId(it.icon) else -1,
                label = getCategoryName(it),
                labelEssential = getEssentialPurposeLabel(),
                isEssential = areAllChildrenEssential(it),
                hasTwoStates = false,
                accessibilityActionDescription = getKnowMoreLabel(),
                state = getCategoryToggleState(it),
                accessibilityStateActionDescription = getPurposeActionLabels(),
                accessibilityStateDescription = getToggleStateLabels(),
                accessibilityAnnounceState = false
            )
        }
    }

    /**
     * True when the disabled consent count equals the selectedPurposes count and the disabled
     * leg-int count equals the legIntPurposes count. applyAndSave uses it to pick addAllVendors.
     */
    private fun isNotAllSelected(): Boolean {

        return selectedPurposes.size == userChoicesInfoProvider.disabledPurposes.size && legIntPurposes.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    /**
     * Only purpose-type categories map to a purpose, and only when that purpose is in
     * selectedPurposes.
     */
    private fun findPurposeForCategory(purposeCategory: PurposeCategory): Purpose? {
        return if (purposeCategory.getType() == PurposeCategory.Type.Purpose) {
            findPurposeById(purposeCategory.purposeId)
        } else {
            null
        }
    }

    /**
     * Direct children only. Nested subcategories add no ids.
     */
    private fun PurposeCategory.getPurposesForCategory(): Set<String> {
        return children.mapNotNull { findPurposeForCategory(it)?.id }.toSet()
    }

    /**
     * A purpose found in both sets reports DISABLED, because the disabled set is checked first.
     */
    private fun getPurposeToggleState(purpose: Purpose): DidomiToggle.State {
        return if (userChoicesInfoProvider.disabledPurposes.containsPurposeId(purpose)) {
            DidomiToggle.State.DISABLED
        } else if (userChoicesInfoProvider.enabledPurposes.containsPurposeId(purpose)) {
            DidomiToggle.State.ENABLED
        } else {
            DidomiToggle.State.UNKNOWN
        }
    }

    private fun getPurposeActionLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation("reset_this_purpose"),
            languagesHelper.getTranslation("disable_this_purpose"),
            languagesHelper.getTranslation("enable_this_purpose")
        )
    }

    private fun containsEssentialPurpose(purposes: Set<Purpose>): Boolean {
        return purposes.any { it.isEssential }
    }

    /**
     * Requires at least one essential purpose and more than one purpose in total. Example:
     * {essential, optional} gives true, while {optional1, optional2} gives false.
     */
    private fun hasMultipleEssentialPurposes(purposes: Set<Purpose>): Boolean {
        return containsEssentialPurpose(purposes) && purposes.size > 1
    }

    fun getLegIntLabel(): String {
        return languagesHelper.getTranslatedText("legitimate_interest")
    }
    /**
     * Sets only the LiveData, not the stored leg-int choice.
     */
    fun setLegIntToggle(b: DidomiToggle.State) {
        legIntToggleData.value = b
    }

    fun getPurposeDescription(purpose: Purpose): String {
        return purpose.description
    }

    fun getDisabledSaveButtonDescription(): String {
        return languagesHelper.getTranslation("disabled_save_button_description")
    }

    /**
     * Returns a copy, so callers cannot change the provider's set through it.
     */
    fun getDisabledPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.disabledPurposes.toSet()
    }
    fun findPurposeById(id: String): Purpose? {
        return selectedPurposes.firstOrNull { it.id == id }
    }
    fun findCategoryById(id: String): PurposeCategory? {
        return categories.firstOrNull { it.id == id }
    }
    /**
     * Adds the vendors that have purposes through the selection provider's required-consent path.
     */
    fun addAllVendors() {
        addRequiredConsentVendors()
    }

    private fun addRequiredConsentVendors() {
        userChoicesInfoProvider.addRequiredConsentVendors(getVendorsToConsent())
    }

    protected fun getVendorsToConsent(): Set<Vendor> {
        return vendorRepository.getVendorsWithPurposes()
    }

    fun dismissPreferences() {
        hideDidomiPreferences()
    }

    fun closePreferences() {
        hideDidomiPreferences()
    }

    /**
     * Publishes the category's derived state on allToggleData, for the bulk toggle to observe.
     */
    fun setCategoryToggleState(selectedCategory: PurposeCategory) {
        allToggleData.value = getCategoryToggleState(selectedCategory)
    }

    fun getPurposeName(purpose: Purpose): String {
        return purpose.name
    }
    /**
     * Sends a purpose-changed API event. Bulk paths in updatePurposeState send it once per
     * purpose.
     */
    protected fun notifyStatusChanged() {
        apiEventsRepository.sendPurposeChanged()
    }

    /**
     * If Didomi is not ready, the stack trace is printed and the caller continues as if the notice
     * had been hidden.
     */
    private fun hideDidomiNotice() {
        try {
            didomi.hideNotice()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Same not-ready handling as hideDidomiNotice.
     */
    private fun hideDidomiPreferences() {
        try {
            didomi.hidePreferences()
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }
    fun getEnabledPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.enabledPurposes.toSet()
    }

    fun setConsentToggle(value: DidomiToggle.State) {
        consentToggleData.value = value
    }
    /**
     * Exposed mutable, so the view can both observe and set it.
     */
    fun getSelectedCategoryData(): MutableLiveData<PurposeCategory> {
        return selectedCategoryData
    }

    fun setSelectedCategory(item: PurposeCategory) {
        selectedCategoryData.value = item
    }

    fun getAllToggleData(): MutableLiveData<DidomiToggle.State> {
        return allToggleData
    }

    fun getSelectedPurposeData(): MutableLiveData<Purpose> {
        return selectedPurposeData
    }

    fun selectPurpose(item: Purpose) {
        selectedPurposeData.value = item
    }

    fun getConsentStateData(): MutableLiveData<DidomiToggle.State> {
        return consentToggleData
    }
    /**
     * Changes only the consent basis, with no event or status notification. Callers such as
     * onPurposeStateChanged take care of those.
     */
    fun enablePurposeConsent(purpose: Purpose) {
        userChoicesInfoProvider.enablePurpose(purpose)
    }

    fun disablePurposeConsent(purpose: Purpose) {
        userChoicesInfoProvider.disablePurpose(purpose)
    }

    fun resetPurposeConsent(purpose: Purpose) {
        userChoicesInfoProvider.clearPurpose(purpose)
    }

    /**
     * Consent-only mapping: UNKNOWN clears the choice rather than enabling it.
     */
    fun updatePurposeConsentState(purpose: Purpose, consentStatus: DidomiToggle.State) {
        when (consentStatus) {
            DidomiToggle.State.DISABLED -> disablePurposeConsent(purpose)
            DidomiToggle.State.UNKNOWN -> resetPurposeConsent(purpose)
            DidomiToggle.State.ENABLED -> enablePurposeConsent(purpose)
            else -> {}
        }
    }

    /**
     * Both bases are updated, a per-purpose event is tracked except for UNKNOWN, and the status
     * change is announced once per call.
     */
    fun updatePurposeState(purpose: Purpose, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> disagreePurpose(purpose)
            DidomiToggle.State.UNKNOWN -> resetPurpose(purpose)
            DidomiToggle.State.ENABLED -> agreePurpose(purpose)
            else -> {}
        }
        notifyStatusChanged()
    }

    /**
     * The category event is tracked before the purposes change. Each non-essential child then goes
     * through updatePurposeState, so a category with three such children also sends three purpose
     * events and three status notifications.
     */
    fun onCategoryStateChanged(category: PurposeCategory, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickCategoryDisagreeEvent(category.id))
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickCategoryAgreeEvent(category.id))
            else -> {}
        }
        category.children.mapNotNull { findPurposeForCategory(it) }
            .filter { !it.isEssential }
            .forEach { updatePurposeState(it, state) }
    }

    /**
     * The event is tracked first and the sets change afterward. Unlike the category path, no
     * status change is sent here.
     */
    fun onAllPurposesStateChanged(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> trackEvent(PreferencesClickDisagreeToAllPurposesEvent())
            DidomiToggle.State.UNKNOWN -> trackEvent(PreferencesClickResetAllPurposesEvent())
            DidomiToggle.State.ENABLED -> trackEvent(PreferencesClickAgreeToAllPurposesEvent())
            else -> {}
        }
        applyStateToAllPurposes(state)
    }

    /**
     * UNKNOWN clears consent choices but turns all leg-int on, matching resetPurpose. DISABLED
     * objects to leg-int as well.
     */
    private fun applyStateToAllPurposes(state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.DISABLED -> {
                disableAllPurposes()
                disableAllLegInts()
            }

            DidomiToggle.State.UNKNOWN -> {
                clearPurposeChoices()
                setAllLegIntEnabled()
            }

            DidomiToggle.State.ENABLED -> {
                enableAllPurposes()
                setAllLegIntEnabled()
            }

            else -> {}
        }
    }

    /**
     * Objects to every leg-int purpose. Leg-int vendors are handled separately by
     * addMissingVendors.
     */
    protected fun disableAllLegInts() {
        userChoicesInfoProvider.enabledLegIntPurposes = (mutableSetOf())
        userChoicesInfoProvider.disabledLegIntPurposes = (legIntPurposes.toMutableSet())
    }

    /**
     * Adds leg-int vendors into the provider's live disabled set. Vendors that are already enabled
     * are skipped, so no vendor lands in both sets through this path.
     */
    fun addMissingVendors() {
        vendors.forEach { vendor ->
            if (!userChoicesInfoProvider.enabledLegIntVendors.contains(vendor)) {
                userChoicesInfoProvider.disabledLegIntVendors.add(vendor)
            }
        }
    }

    /**
     * A vendor in the global enabled list is enabled even if it is also listed as disabled.
     * Vendors in neither list are left as they were.
     */
    fun applyUserStatusToVendors() {
        val vendorsStatus = userStatusRepository.buildUserStatus().vendors
        for (vendor in getVendorsToConsent()) {
            if (vendorsStatus.globalConsent.enabled.contains(vendor.id)) {
                addEnabledVendor(vendor)
            } else if (vendorsStatus.consent.disabled.contains(vendor.id)) {
                addDisabledVendor(vendor)
            }
        }
    }

    private fun addEnabledVendor(it: Vendor) {
        userChoicesInfoProvider.enabledVendors.add(it)
    }

    private fun addDisabledVendor(it: Vendor) {
        userChoicesInfoProvider.disabledVendors.add(it)
    }

    fun getLegIntToggleData(): MutableLiveData<DidomiToggle.State> {
        return legIntToggleData
    }

    fun isLegIntEnabled(purpose: Purpose?): Boolean {
        return userChoicesInfoProvider.enabledLegIntPurposes.containsPurposeId(purpose)
    }

    /**
     * Uses equality against legIntPurposes, so only non-essential, non-personal-data leg-int
     * purposes pass.
     */
    private fun isLegIntPurpose(purpose: Purpose): Boolean {
        return legIntPurposes.contains(purpose)
    }

    /**
     * Reports the leg-int side: DISABLED only when the purpose is in the objected set, otherwise
     * ENABLED, including when no choice was made.
     */
    private fun getConsentToggleState(purpose: Purpose): DidomiToggle.State {
        return if (userChoicesInfoProvider.disabledLegIntPurposes.containsPurposeId(purpose)) {
            DidomiToggle.State.DISABLED
        } else {
            DidomiToggle.State.ENABLED
        }
    }

    fun isSelectionDefaultEnabled(): Boolean {
        return selectionDefaultEnabled
    }

    fun isPreferencesAllowed(): Boolean {
        return preferencesAllowed
    }
    fun isSelectedPurposeEssential(): Boolean {
        return selectedPurposeData.value?.isEssential ?: false
    }
    /**
     * True only when neither consent nor legitimate interest is essential for this purpose.
     */
    fun isConsentAndLegIntOptional(purpose: Purpose): Boolean {
        return isConsentNotEssential(purpose) && isLegIntNotEssential(purpose)
    }

    fun isConsentNotEssential(purpose: Purpose): Boolean {
        return purpose.isConsentNotEssential
    }

    fun isLegIntNotEssential(purpose: Purpose): Boolean = purpose.isLegitimateInterestNotEssential

    fun hasDataProcessingItems(): Boolean {
        return vendorRepository.features().isNotEmpty()
    }

    fun hasEssentialPurposes(): Boolean {
        return hasEssentialPurposes
    }

    fun getVendorsLabel(): String {
        return languagesHelper.getTranslation("view_our_partners", TextCase.UPPER_CASE)
    }

    fun getCloseLabel(): String {
        return languagesHelper.getTranslation("close")
    }

    fun getClosePurposeViewLabel(): String {
        return languagesHelper.getTranslation("close_purpose_view")
    }

    fun getSaveVendorAndBackLabel(): String {
        return languagesHelper.getTranslation("save_vendor_and_back_to_purpose")
    }

    fun getDisableButtonsUntilScrollLabel(): String {
        return languagesHelper.getTranslation("disable_buttons_until_scroll_indicator", TextCase.UPPER_CASE)
    }

    fun getSaveLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(preferencesTexts.save, "save_11a80ec3")
    }

    fun getSaveButtonLabel(): String {
        return languagesHelper.getCustomTranslationWithDefault(labels, labelProvider.getText())
    }

    fun getTitle(): String {
        return TitleHelper.getTitle(configurationRepository, languagesHelper)
    }

    fun getLegalDescription(): String {
        // Read from the currently selected purpose's legal text, converted to plain text.
        return selectedPurposeData.value?.descriptionLegal.toSpannedPlain().toString()
    }

    fun hasLegalDescription(): Boolean {
        return !getLegalDescription().isBlank()
    }

    fun setAccessibilityAnnounced(announced: Boolean) {
        accessibilityAnnounced = announced
    }

    /**
     * The consent sets must be empty and no leg-int may be objected to. The enabled leg-int set
     * may be empty or full. Example: two leg-int purposes and two enabled give true, but one
     * enabled gives false.
     */
    fun isNothingSelected(): Boolean {
        return getEnabledPurposes().isEmpty() && getDisabledPurposes().isEmpty() && (getEnabledLegIntPurposes().isEmpty() ||
                getEnabledLegIntPurposes().size == legIntPurposes.size) && getDisabledLegIntPurposes().isEmpty()
    }

    /**
     * A null category gives false. A category with no resolvable purposes counts zero of zero and
     * gives true. Essential and non-consent purposes count as set without a choice.
     */
    fun areAllCategoryPurposesSet(category: PurposeCategory?): Boolean {
        if (category == null) return false
        val purposeIds = category.getPurposesForCategory()
        return purposeIds.count { id ->
            val purpose = findPurposeById(id)
            purpose != null && (getEnabledPurposes().containsPurposeId(purpose) ||
                    getDisabledPurposes().containsPurposeId(purpose) || purpose.isEssential ||
                    !consentPurposes.containsPurposeId(purpose))
        } == purposeIds.size
    }

    fun getEnabledLegIntPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.enabledLegIntPurposes.toSet()
    }

    fun getDisabledLegIntPurposes(): Set<Purpose> {
        return userChoicesInfoProvider.disabledLegIntPurposes.toSet()
    }

    fun getVendors(): Set<Vendor> {
        return vendors
    }

    fun getEnabledVendors(): Set<Vendor> {
        return userChoicesInfoProvider.enabledVendors.toSet()
    }

    fun getDisabledVendors(): Set<Vendor> {
        return userChoicesInfoProvider.disabledVendors.toSet()
    }

    fun getEnabledLegIntVendors(): Set<Vendor> {
        return userChoicesInfoProvider.enabledLegIntVendors.toSet()
    }

    fun getDisabledLegIntVendors(): Set<Vendor> {
        return userChoicesInfoProvider.disabledLegIntVendors.toSet()
    }

    open fun getEssentialPurposeLabel(): String {
        return languagesHelper.getTranslation("essential_purpose_label", TextCase.UPPER_CASE)
    }

    /**
     * The opt-in text applies only when the selected purpose is a special feature. With no
     * selection, the consent text is used.
     */
    fun getPurposeActionText(): String {
        return if (isOptIn()) {
            languagesHelper.getTranslatedText("opt_in")
        } else {
            languagesHelper.getTranslatedText("consent")
        }
    }

    private fun getKnowMoreLabel(): String {
        return languagesHelper.getTranslation(key = "know_more_about_this_purpose")
    }

    private fun getSwitchAllLabel(): String {
        return languagesHelper.getTranslation(key = "switch_all")
    }

    open fun getBulkActionLabel(): String {
        return languagesHelper.getTranslation(key = "bulk_action_on_purposes_mobile")
    }

    private fun getCategoryName(category: PurposeCategory): String {
        return languagesHelper.getCustomTranslation(category.name)
    }

    private fun getCategoryDescription(category: PurposeCategory): String {
        return languagesHelper.getCustomTranslation(category.description)
    }

    private fun getAllDataProcessingLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation(key = "reset_all_data_processing"),
            languagesHelper.getTranslation(key = "disable_all_data_processing"),
            languagesHelper.getTranslation(key = "enable_all_data_processing")
        )
    }

    private fun getToggleStateLabels(): List<String> {
        return listOf(
            languagesHelper.getTranslation(key = "disabled"),
            languagesHelper.getTranslation(key = "enabled"),
            languagesHelper.getTranslation(key = "unspecified")
        )
    }

    fun isOptIn(): Boolean {
        return selectedPurposeData.value?.isSpecialFeature ?: false
    }

    /**
     * appendDataProcessingList extends sb, so sb.length afterward marks the end of the list.
     * Example: intro "Text" plus a space gives listStart 5, and names A and Bc make "Text A, Bc",
     * which is bolded from 5 to 10.
     */
    fun getAdditionalDataProcessingText(callback: PurposesAdapter.Listener): Spannable {
        val sb = StringBuilder(languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes"))
        sb.append(" ")
        val listStart = sb.length
        val spannable = appendDataProcessingList(sb, getSortedDataProcessingList(), callback)
        spannable.setSpan(StyleSpan(Typeface.BOLD), listStart, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // Appends the names comma-separated and makes each one clickable
    private fun appendDataProcessingList(
        sb: StringBuilder,
        dataProcessingList: List<DescriptiveItem>,
        callback: PurposesAdapter.Listener
    ): Spannable {
        // Spans are recorded as start/end offsets (x, y) while the text grows. They are applied
        // only after the SpannableString is created from the finished text.
        val spans = HashMap<ClickableSpan, Point>()
        var isFirst = true
        for (dataProcessing in dataProcessingList) {
            if (isFirst) {
                isFirst = false
            } else {
                // A separator goes before each name except the first, so span offsets exclude the
                // ", ".
                sb.append(", ")
            }
            val start = sb.length
            sb.append(dataProcessing.name)
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    callback.onItemClicked(dataProcessing)
                }
            }
            spans[span] = Point(start, sb.length)
        }
        val spannable: Spannable = SpannableString(sb.toString())
        for ((span, range) in spans) {
            spannable.setSpan(span, range.x, range.y, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * Order: header, optional bulk "all purposes" item, purpose/category items, optional
     * data-processing text, vendors footer.
     */
    fun buildListItems(callback: PurposesAdapter.Listener): List<ConsentItem> {
        val items = mutableListOf<ConsentItem>()
        items.add(PurposeDisplayHeader(getPreferencesMessage()))
        val purposeItems = buildPurposeItems()
        if (purposeItems.hasMultiplePurposes()) {
            items.add(createAllPurposesItem(false))
        }
        items.addAll(purposeItems)
        if (hasDataProcessingItems()) {
            items.add(AdditionalDataProcessingItem(getAdditionalDataProcessingText(callback)))
        }
        items.add(PurposeDisplayFooter(getVendorsLabel()))
        return items
    }

    /**
     * hasEssentialPurposes is the value fixed at construction, not a check of these items.
     */
    private fun List<PurposeDisplayItem>.hasMultiplePurposes(): Boolean {
        return hasEssentialPurposes && size > 1
    }
    /**
     * Always shown under GDPR. Otherwise shown only on the main screen when
     * showWhenConsentIsMissing is set.
     */
    fun isAccessibilityDescriptionShown(isMainScreen: Boolean): Boolean {
        return configurationRepository.appConfig.let { configuration ->
            configurationRepository.getRegulation() == Regulation.GDPR || (isMainScreen && configuration.preferences.showWhenConsentIsMissing)
        }
    }
    fun close(): AccessibilityInfo {
        return AccessibilityInfo(
            label = languagesHelper.getTranslation(key = "close"),
            actionDescription = languagesHelper.getTranslation(key = "go_back_to_purposes_list")
        )
    }
    /**
     * Purposes outside legIntPurposes are ignored, as in enableLegInt.
     */
    fun disableLegIntPurpose(purpose: Purpose) {
        if (isLegIntPurpose(purpose)) {
            userChoicesInfoProvider.disableLegIntPurpose(purpose)
        }
    }
    /**
     * Like buildListItems without the header, the data-processing text and the footer. The bulk
     * item can announce its state.
     */
    fun buildPurposeListItems(accessibilityAnnounceState: Boolean): List<ConsentItem> {
        val items = mutableListOf<ConsentItem>()
        val purposeItems = buildPurposeItems()
        if (purposeItems.hasMultiplePurposes()) {
            items.add(createAllPurposesItem(accessibilityAnnounceState))
        }
        items.addAll(purposeItems)
        return items.toList()
    }

    fun trackEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * Uses savedSnapshot, as saveCurrentSnapshot set it, and copies the sets so the same snapshot
     * can be restored again.
     */
    fun restoreSavedState() {
        savedSnapshot?.let {
            userChoicesInfoProvider.enabledPurposes = (it.enabledPurposes.toMutableSet())
            userChoicesInfoProvider.disabledPurposes = (it.disabledPurposes.toMutableSet())
            userChoicesInfoProvider.enabledLegIntPurposes = (it.enabledLegitimatePurposes.toMutableSet())
            userChoicesInfoProvider.disabledLegIntPurposes = (it.disabledLegitimatePurposes.toMutableSet())
        }
        clearAllPurposes()
    }

    /**
     * Nulls the selected purpose and both toggles. Readers treat a null consent toggle as UNKNOWN
     * and a null leg-int toggle as ENABLED.
     */
    fun clearAllPurposes() {
        selectedPurposeData.value = null
        consentToggleData.value = null
        legIntToggleData.value = null
    }

    // Hook for subclasses to adjust purposes before categories are assigned
    protected open fun onPurposesLoaded(purposes: MutableList<Purpose>, categories: List<PurposeCategory>) {
    }

    /**
     * Declared after every other property initializer. None of them reads it.
     */
    private var accessibilityAnnounced = false
    /**
     * Shared by the item builders and reset by getSortedPurposes. It stays false until a category
     * icon resolves.
     */
    private var hasIcons = false
}
