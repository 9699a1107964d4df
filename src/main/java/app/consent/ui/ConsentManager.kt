/*
 * Keeps the user's consent choices in one in-memory ConsentToken and writes them to shared
 * preferences in three forms: the token as JSON, the TCF consent through ConsentStorage, and the
 * Google additional consent through GoogleConsentHelper. On construction it loads the stored
 * token, checking its version and expiry, and starts from a fresh token on any failure. Writes go
 * through updateConsentAndNotify, updateConsent and persistConsent; status getters then read the
 * token. Essential purposes, set by configuration, are removed from every write and report ENABLE
 * from most purpose getters. Before a write, a snapshot of the token's ID sets lets
 * notifyConsentChanged report previous and new choices to the API.
 */
package app.consent.ui

import android.content.SharedPreferences
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.ConsentChangedEvent
import java.util.Date

/**
 * Every collaborator is injected; the purpose and vendor catalog, the configuration and the TCF
 * storage are read again on each call and never cached, except for the essential purposes.
 */
class ConsentManager(
    sharedPreferences: SharedPreferences,
    private val vendorRepository: PurposeVendorCatalog,
    private val configurationRepository: ConfigLoader,
    private val iabStorageRepository: ConsentStorage,
    private val languagesHelper: TranslationManager
) {
    private val preferences: SharedPreferences = sharedPreferences

    /**
     * Computed eagerly while the object is built, before the init block runs, so the catalog has
     * already marked the essential purposes when the token is loaded.
     */
    private val purposes: Set<Purpose> = computeEssentialPurposes(configurationRepository, vendorRepository)

    /**
     * Lazy, so the set is built from purposes on first use; it is empty when no essential purposes
     * are configured.
     */
    val essentialPurposeIds: Set<String> by lazy { purposes.map { it.id }.toSet() }

    /**
     * Created on first use; persistConsent reaches it from the init failure path through
     * resetToken, so construction can create it.
     */
    private val iabStorage: GoogleConsentHelper by lazy {
        GoogleConsentHelper(
            configurationRepository,
            vendorRepository
        )
    }

    /**
     * Both branches of the init block assign this, so every method called after construction can
     * read it; the init failure path sets it through resetToken.
     */
    private lateinit var consentToken: ConsentToken

    /**
     * Consent saved under CCPA is kept under a different key from consent saved otherwise,
     * "Didomi_Token_CCPA" against "Didomi_Token", so switching regulation does not load the other
     * one's token.
     */
    private val tokenKey: String by lazy {
        "$PREF_DIDOMI_TOKEN${if (configurationRepository.isCcpa()) "_CCPA" else ""}"
    }

    private fun warnOnEssentialPurposes(newEnablePurposes: Set<String>?, newDisablePurposes: Set<String>?) {
        // Only used to log: essential purposes are later dropped by updateConsent, so this just
        // reports the ones a caller tried to set.
        val newEnablePurposesSetEssentialPurposes = mutableSetOf<String>()
        val newDisablePurposesSetEssentialPurposes = mutableSetOf<String>()
        val commonElements = mutableSetOf<String>()
        newEnablePurposes?.forEach {
            if (isEssentialPurpose(it))
            {
                newEnablePurposesSetEssentialPurposes.add(it)
            }
        }

        newDisablePurposes?.forEach {
            if (isEssentialPurpose(it))
            {
                newDisablePurposesSetEssentialPurposes.add(it)
            }
        }
        // Merging both sets removes duplicates, so an essential ID that is both enabled and
        // disabled, e.g. "cookies" in both, is logged once.
        commonElements.addAll(newEnablePurposesSetEssentialPurposes)
        commonElements.addAll(newDisablePurposesSetEssentialPurposes)

        commonElements.forEach {
            Log.e("""Cannot set consent status for essential purpose $it""")
        }
    }

    /**
     * Rebuilt from the catalog on every read; an ID that getPurposeById cannot resolve puts a null
     * into the set.
     */
    private val essentialPurposes: Set<Purpose?>
        get() = essentialPurposeIds.map { vendorRepository.getPurposeById(it) }.toSet()

    init {
        // Any exception in loading, whether a missing token, a parse error, a version mismatch or
        // expiry, falls into the catch and replaces the token with an empty one.
        try {
            val appConfiguration = configurationRepository.appConfig
            // Uses the configured lower time bound and the two consent lifetimes, so stored
            // consent is only trusted while it is still valid under the current configuration.
            consentToken = loadTokenFromPreferences(
                iabStorageRepository.version,
                appConfiguration.user.ignoreConsentBefore,
                appConfiguration.app.consentDurationSeconds,
                appConfiguration.app.deniedConsentDurationSeconds
            )

            // With a loaded token, the TCF consent is written once to refresh its storage,
            // provided the one-time flag is not yet set.
            saveIabInitialState(true)
        } catch (e: Exception) {
            // Starts a new token timestamped now and saves it in all three formats right away.
            resetToken()

            // Passes false because resetToken has already saved the TCF consent; this call only
            // sets the one-time flag.
            saveIabInitialState(false)
        }
    }

    /**
     * Failures are logged and ignored, so a broken Google additional consent write never stops the
     * other formats from being saved.
     */
    private fun saveGoogleConsent() {
        try {
            // Passes this manager so the helper can read the current choices from it.
            iabStorage.storeAdditionalConsent(preferences, this)
        } catch (e: Exception) {
            Log.e("Unable to store Google additional consent information to device", e)
        }
    }

    /**
     * Returns a copy of the given token in which every legitimate interest purpose and vendor
     * that was not explicitly disabled is enabled.
     */
    private fun buildUpdatedToken(consentToken: ConsentToken): ConsentToken {
        // The catalog's non-essential legitimate interest purposes and its legitimate interest
        // vendors, minus the ones the token disables; e.g. catalog {p1, p2, p3} with p2 disabled
        // gives {p1, p3} as the new enabled set.
        val enabledLegitimatePurposesIDs = vendorRepository.getLegIntNotEssentialPurposes()
        val enabledLegitimateVendorsIDs = vendorRepository.getLegIntVendors()
        val disabledLegitimatePurposesIDs =
            enabledLegitimatePurposesIDs - consentToken.disabledLegitimatePurposes.values.toSet()
        val disabledLegitimateVendorsIDs =
            enabledLegitimateVendorsIDs - consentToken.disabledLegitimateVendors.values.toSet()

        // Create a copy of the token
        val newToken = consentToken.copyToken()

        // Keep the existing choices and enable the remaining legitimate interest purposes and vendors
        newToken.replaceConsentSets(
            enabledPurposes = consentToken.enabledPurposes.values.toSet(),
            disabledPurposes = consentToken.disabledPurposes.values.toSet(),
            enabledLegitimatePurposes = disabledLegitimatePurposesIDs,
            disabledLegitimatePurposes = consentToken.disabledLegitimatePurposes.values.toSet(),
            enabledVendors = consentToken.enabledVendors.values.toSet(),
            disabledVendors = consentToken.disabledVendors.values.toSet(),
            enabledLegIntVendors = disabledLegitimateVendorsIDs,
            disabledLegIntVendors = consentToken.disabledLegitimateVendors.values.toSet(),
        )

        // The copy goes only to the TCF storage; the live token stays as it was.
        return newToken
    }

    private fun computeEssentialPurposes(
        configurationRepository: ConfigLoader,
        vendorRepository: PurposeVendorCatalog,
    ): Set<Purpose> {
        // With no essential purposes configured the catalog is neither queried nor marked.
        val essentialIds = configurationRepository.appConfig.app.essentialPurposes.toSet()
        if (essentialIds.isEmpty()) {
            return emptySet()
        }

        // A purpose is essential only if it is both listed as essential and declared as a custom
        // purpose; e.g. essential ["a", "b"] with custom ["b"] keeps only "b".
        val customPurposeSet = configurationRepository.appConfig.app.customPurposes.map { it.id }

        val purpose = vendorRepository.getPurposes()
            .filter { purpose ->
                purpose.id in essentialIds && purpose.id in customPurposeSet
            }
            .toSet()
        // Side effect on the catalog: the chosen purposes are marked there, and the catalog's
        // getConsentNotEssentialPurposes and getLegIntNotEssentialPurposes are used elsewhere in
        // this class to leave essential purposes out.
        vendorRepository.markEssential(purpose)

        return purpose
    }

    private fun saveTcfConsent(
        preferences: SharedPreferences,
        token: ConsentToken,
        iabConfiguration: IabConfiguration,
        purposeGroups: List<PublisherRestriction>,
        languageCode: String?
    ) {
        try {
            // A null language code is passed as an empty string; any exception is logged and not
            // rethrown, so callers cannot tell whether the TCF write succeeded.
            iabStorageRepository.saveConsent(
                preferences,
                iabConfiguration.vendorCount,
                iabConfiguration.version,
                token,
                configurationRepository.appConfig,
                iabConfiguration,
                purposeGroups,
                languageCode.orEmpty()
            )
        } catch (e: java.lang.Exception) {
            Log.e("Unable to store TCF consent information to device", e)
        }
    }

    private fun saveToken(token: ConsentToken, preferences: SharedPreferences) {
        try {
            // Serialization errors are also caught here, leaving the previously saved JSON
            // unchanged.
            val json = token.toJson().toString()
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            preferences.edit().putString(tokenKey, json)
                .apply()
        } catch (e: java.lang.Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", e)
        }
    }

    /**
     * Exposes the lazily created helper, so reading it also creates it.
     */
    val iabStorageProvider: GoogleConsentHelper
        get() = iabStorage

    /**
     * Google additional consent information stored on the device
     */
    val iabLegacyString: String
        get() = iabStorage.readAdditionalConsent(preferences).orEmpty()

    private fun saveIabInitialState(updateToken: Boolean) {
        // Skipped under CCPA and once the flag is set; the flag is never cleared in this class, so
        // the body runs at most once for the saved preferences.
        if (!configurationRepository.isCcpa()
            && !preferences.getBoolean(PREF_DIDOMI_IAB_TIMESTAMP_GRANULARITY, false)
        ) {
            // Only the TCF format is written here; the token JSON and the Google additional
            // consent are left as they are.
            if (updateToken) {
                saveTcfConsent(
                    preferences,
                    consentToken,
                    configurationRepository.iabConfig,
                    vendorRepository.getConsentData(),
                    languagesHelper.languageCode
                )
            }

            // Set even when updateToken is false, so a later successful load does not write the
            // TCF consent again.
            preferences.edit().putBoolean(PREF_DIDOMI_IAB_TIMESTAMP_GRANULARITY, true)
                .apply()
        }
    }

    fun getAllEnabledPurposeIds(): Set<String> {
        // Essential IDs are always included even though the token never stores them; e.g. token
        // {"a"} with essential {"e"} gives {"a", "e"}.
        return consentToken.enabledPurposeIds + this.essentialPurposeIds
    }

    fun getEnabledPurposes2(): Set<Purpose?> {
        // Unlike getAllEnabledPurposeIds, this returns Purpose objects and may contain null for
        // essential IDs the catalog cannot resolve.
        return (consentToken.enabledPurposes.values union essentialPurposes).toSet()
    }

    /**
     * True if the given [Purpose] ID is an essential purposes that should always be enabled.
     */
    fun isEssentialPurpose(purposeID: String): Boolean {
        // Checks the configured IDs only, not whether the catalog knows the purpose.
        return this.essentialPurposeIds.contains(purposeID)
    }

    /**
     * True if the current token is empty
     */
    val isClosed: Boolean
        get() = !consentToken.hasAnyChoices()

    fun getRequiredIdsPlaceholder(): String {
        // Returns the stored TCF consent string, or an empty string when none has been saved.
        return iabStorageRepository.readConsentString(preferences).orEmpty()
    }

    fun getTcfVersionOrNull(): Int? {
        // Returns the TCF storage version only when the token reports no legitimate interest
        // choices; otherwise null.
        return if (consentToken.hasNoLegitimateChoices) {
            iabStorageRepository.version
        } else null
    }

    /**
     * True if at least the configured number of days passed since the last consent update.
     */
    fun isRenewalRequired(): Boolean {
        // E.g. with 7 configured days, an update 7 days ago returns true and one 6 days ago
        // returns false.
        val renewalDays = configurationRepository.appConfig.notice.daysBeforeShowingAgain
        val updated = consentToken.updated
        val daysSince = DateTimeUtils.daysSince(updated)
        return daysSince >= renewalDays
    }

    /**
     * Sets the consentToken to the default value
     */
    fun resetToken() {
        // The new token has no choices, so isClosed becomes true until something is saved.
        consentToken = ConsentToken(DateTimeUtils.now())
        persistConsent()
    }

    /**
     * Saves the current consentToken to the local device in every stored format
     */
    fun persistConsent() {
        // Stamps the current storage version before saving so that the next
        // loadTokenFromPreferences passes its version check.
        consentToken.tcfVersion = iabStorageRepository.version

        saveToken(consentToken, preferences)

        // Store the users' consentToken in different formats
        saveTcfConsent(
            preferences,
            consentToken,
            configurationRepository.iabConfig,
            vendorRepository.getConsentData(),
            languagesHelper.languageCode
        )

        // Each of the three writes catches its own errors, so one failure leaves the others saved
        // and the formats can briefly disagree.
        saveGoogleConsent()
    }

    /**
     * Stores the TCF consent built from the current token with the remaining legitimate
     * interest purposes and vendors enabled
     */
    fun updateTokenIfNeeded() {
        // An empty token is not written, so a user who has not chosen yet gets no TCF consent
        // built with legitimate interest enabled.
        if (isClosed) {
            // Nothing to update because we did not consent yet
            return
        }

        saveTcfConsent(
            preferences,
            buildUpdatedToken(consentToken),
            configurationRepository.iabConfig,
            vendorRepository.getConsentData(),
            languagesHelper.languageCode
        )
    }

    /**
     * Essential purposes report ENABLE whatever the token holds; other purposes take the token's
     * consent status, which can be UNKNOWN.
     */
    fun getTokenPurposeStatus(purposeId: String): ConsentStatus {
        return when {
            isEssentialPurpose(purposeId) -> ConsentStatus.ENABLE
            else -> getConsentToken().getPurposeStatus(purposeId)
        }
    }

    /**
     * Loads the consent token previously saved in shared preferences. Checks that the version
     * matches and that the consent is not expired (see [isTokenExpired])
     * @param tcfVersion  to enforce match
     * @param ignoreConsentBefore start bound for acceptable timestamps
     * @param consentDurationInSeconds to enforce max cookie life
     * @param deniedConsentDurationInSeconds to enforce max denied cookie lifetime
     * @return parsed consentToken, throws if it is missing, invalid or expired
     */
    fun loadTokenFromPreferences(
        tcfVersion: Int,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): ConsentToken {
        // Load string from SharedPreference
        val str = preferences.getString(tokenKey, null)

        // Parse the JSON object and validate the version
        val consentToken = try {
            // A null string from preferences also ends up in this catch; every parse failure
            // becomes the same generic exception.
            ConsentTokenParser.parse(
                str,
                vendorRepository
            )
        } catch (e: Exception) {
            throw Exception("Could not load the Didomi token from shared preferences")
        }
        // The token's stored version must equal the current storage version, which persistConsent
        // stamps into it.
        if (consentToken.tcfVersion != tcfVersion) {
            throw Exception("Invalid TCF version from token")
        }

        // Checked last, after the token has parsed and its version matches.
        if(isTokenExpired(consentToken, ignoreConsentBefore, consentDurationInSeconds, deniedConsentDurationInSeconds)) {
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }

        return consentToken
    }

    /**
     * Used before writes and before API events so essential purposes never go into the token or
     * into API consent lists.
     */
    fun filterNonEssentialPurposes(purposeSet: Collection<Purpose>?): Set<Purpose> {
        // A null collection gives an empty set rather than an error.
        return if (purposeSet != null) {
            purposeSet
                .filter { purpose -> !isEssentialPurpose(purpose.id) }
                .toSet()
        } else {
            emptySet()
        }
    }

    /**
     * Changes only the in-memory token; the sync values are saved at the next persistConsent.
     */
    fun setLastSync(date: Date?, syncedUserId: String?) {
        getConsentToken().lastSyncDate = date
        getConsentToken().lastSyncedUserId = syncedUserId
    }

    fun notifyConsentChanged(
        previouslyEnabledPurposeIds: Set<String> = emptySet(),
        previouslyDisabledPurposeIds: Set<String> = emptySet(),
        previouslyEnabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyDisabledLegitimatePurposeIds: Set<String> = emptySet(),
        previouslyEnabledVendorIds: Set<String> = emptySet(),
        previouslyDisabledVendorIds: Set<String> = emptySet(),
        previouslyEnabledLegIntVendorIds: Set<String> = emptySet(),
        previouslyDisabledLegIntVendorIds: Set<String> = emptySet(),
        sendAPIEvent: Boolean,
        eventAction: String?,
        eventsRepository: DidomiEventDispatcher,
        apiEventsRepository: ApiEventsRepository,
    ) {
        // The local event always fires, whether or not an API event follows.
        eventsRepository.triggerEvent(ConsentChangedEvent())

        // Purposes are reported without essential ones; vendor IDs below are sent as the token
        // holds them.
        val filteredEnabledPurposes = filterNonEssentialPurposes(consentToken.enabledPurposes.values)
        val filteredDisabledConsentPurposes = filterNonEssentialPurposes(consentToken.disabledPurposes.values)
        val filteredEnabledLegitimatePurposes = filterNonEssentialPurposes(consentToken.enabledLegitimatePurposes.values)
        val filteredDisabledLIPurposes = filterNonEssentialPurposes(consentToken.disabledLegitimatePurposes.values)

        // Both conditions are needed: a call with sendAPIEvent true but no eventAction sends
        // nothing to the API.
        if (sendAPIEvent && eventAction != null)
            apiEventsRepository.sendConsentGiven(
                enabledPurposeIds = filteredEnabledPurposes.purposeIds(),
                disabledPurposeIds = filteredDisabledConsentPurposes.purposeIds(),
                enabledLegitimatePurposeIds = filteredEnabledLegitimatePurposes.purposeIds(),
                disabledLegitimatePurposeIds = filteredDisabledLIPurposes.purposeIds(),
                enabledVendorIds = consentToken.enabledVendorIds,
                disabledVendorIds = consentToken.disabledVendorIds,
                enabledLegIntVendorIds = consentToken.enabledLegitimateVendorIds,
                disabledLegIntVendorIds = consentToken.disabledLegitimateVendorIds,
                previousEnabledPurposeIds = previouslyEnabledPurposeIds,
                previousDisabledPurposeIds = previouslyDisabledPurposeIds,
                previousEnabledLegitimatePurposeIds = previouslyEnabledLegitimatePurposeIds,
                previousDisabledLegitimatePurposeIds = previouslyDisabledLegitimatePurposeIds,
                previousEnabledVendorIds = previouslyEnabledVendorIds,
                previousDisabledVendorIds = previouslyDisabledVendorIds,
                previousEnabledLegIntVendorIds = previouslyEnabledLegIntVendorIds,
                previousDisabledLegIntVendorIds = previouslyDisabledLegIntVendorIds,
                consentStringV2 = iabStorageRepository.readConsentString(preferences)
            )
    }

    fun applyConsentParameters(
        parameters: UserStatusParameters,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: DidomiEventDispatcher
    ): Boolean {
        // Only logs; essential IDs still reach updateConsent, which drops them.
        warnOnEssentialPurposes(parameters.enabledConsentPurposeIds, parameters.disabledConsentPurposeIds)

        // A missing ID set is treated as empty, and an empty set passed to updateConsent still
        // replaces that list in the token.
        val enabledConsentPurposes: Set<Purpose> =
            vendorRepository.getPurposesByIds(parameters.enabledConsentPurposeIds ?: emptySet())

        val disabledConsentPurposes: Set<Purpose> =
            vendorRepository.getPurposesByIds(parameters.disabledConsentPurposeIds ?: emptySet())

        val enabledLIPurposes: Set<Purpose> =
            vendorRepository.getPurposesByIds(parameters.enabledLIPurposeIds ?: emptySet())

        val disabledLIPurposes: Set<Purpose> =
            vendorRepository.getPurposesByIds(parameters.disabledLIPurposeIds ?: emptySet())

        val enabledConsentVendors: Set<Vendor> =
            vendorRepository.getVendorsByIds(parameters.enabledConsentVendorIds ?: emptySet())

        val disabledConsentVendors: Set<Vendor> =
            vendorRepository.getVendorsByIds(parameters.disabledConsentVendorIds ?: emptySet())

        val enabledLIVendors: Set<Vendor> =
            vendorRepository.getVendorsByIds(parameters.enabledLIVendorIds ?: emptySet())

        val disabledLIVendors: Set<Vendor> =
            vendorRepository.getVendorsByIds(parameters.disabledLIVendorIds ?: emptySet())

        return updateConsentAndNotify(
            enabledConsentPurposes = enabledConsentPurposes,
            disabledConsentPurposes = disabledConsentPurposes,
            enabledLIPurposes = enabledLIPurposes,
            disabledLIPurposes = disabledLIPurposes,
            enabledConsentVendors = enabledConsentVendors,
            disabledConsentVendors = disabledConsentVendors,
            enabledLIVendors = enabledLIVendors,
            disabledLIVendors = disabledLIVendors,
            sendAPIEvent = parameters.sendAPIEvent,
            eventAction = parameters.eventAction,
            apiEventsRepository,
            eventsRepository,
        )
    }

    /**
     * Returns true if a consent status is known for every given [Purpose] and [Vendor].
     */
    fun isConsentUnset(
        purposes: Set<Purpose>,
        vendors: Set<Vendor>
    ): Boolean {
        // Returns false on the first purpose with UNKNOWN status; essential purposes never count
        // as unknown here because getTokenPurposeStatus gives them ENABLE.
        if (purposes.any { purpose: Purpose ->
                getTokenPurposeStatus(
                    purpose.id
                ) === ConsentStatus.UNKNOWN
            }) return false
        // Empty purpose and vendor sets return true.
        return !vendors.any { vendor: Vendor ->
            consentToken.getVendorConsentStatus(vendor) === ConsentStatus.UNKNOWN
        }
    }

    /**
     * Updates the consentToken with the given lists of [Purpose] and [Vendor] and saves it in
     * local preferences if anything changed.
     */
    fun updateConsent(
        enabledPurposes: Set<Purpose>,
        disabledPurposes: Set<Purpose>,
        enabledLegitimatePurposes: Set<Purpose>,
        disabledLegitimatePurposes: Set<Purpose>,
        enabledVendors: Set<Vendor>,
        disabledVendors: Set<Vendor>,
        enabledLegIntVendors: Set<Vendor>,
        disabledLegIntVendors: Set<Vendor>
    ): Boolean {
        // Ensure we only update non-essential purposes
        val filteredEnabledPurposes = filterNonEssentialPurposes(enabledPurposes)
        // Vendors are passed unfiltered; only the purpose sets lose their essential entries.
        val filteredDisabledPurposes = filterNonEssentialPurposes(disabledPurposes)
        val filteredEnabledLegitimatePurposes = filterNonEssentialPurposes(enabledLegitimatePurposes)
        val filteredDisabledLegitimatePurposes = filterNonEssentialPurposes(disabledLegitimatePurposes)

        // Save the result
        val changed = getConsentToken().replaceConsentSets(
            filteredEnabledPurposes,
            filteredDisabledPurposes,
            filteredEnabledLegitimatePurposes,
            filteredDisabledLegitimatePurposes,
            enabledVendors,
            disabledVendors,
            enabledLegIntVendors,
            disabledLegIntVendors
        )

        // A real change refreshes the updated time, which restarts the expiry clock checked by
        // isTokenExpired and the renewal count in isRenewalRequired.
        if (changed) {
            consentToken.updated = DateTimeUtils.now()
            persistConsent()
        }

        return changed
    }

    /**
     * Same as [updateConsent], but also triggers notifications if there was a change made to
     * the consentToken.
     */
    @Synchronized
    fun updateConsentAndNotify(
        enabledConsentPurposes: Set<Purpose>,
        disabledConsentPurposes: Set<Purpose>,
        enabledLIPurposes: Set<Purpose>,
        disabledLIPurposes: Set<Purpose>,
        enabledConsentVendors: Set<Vendor>,
        disabledConsentVendors: Set<Vendor>,
        enabledLIVendors: Set<Vendor>,
        disabledLIVendors: Set<Vendor>,
        sendAPIEvent: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: DidomiEventDispatcher,
    ): Boolean {
        // Save previous consent values to detect changes and create proper consent logs
        val previouslyEnabledPurposeIds = consentToken.enabledPurposeIds
        // The snapshot must be taken before updateConsent, because that call changes the token in
        // place and the previous values would be lost.
        val previouslyDisabledPurposeIds = consentToken.disabledPurposeIds
        val previouslyEnabledLIPurposeIds = consentToken.enabledLegitimatePurposeIds
        val previouslyDisabledLIPurposeIds = consentToken.disabledLegitimatePurposeIds
        val previouslyEnabledVendorIds = consentToken.enabledVendorIds
        val previouslyDisabledVendorIds = consentToken.disabledVendorIds
        val previouslyEnabledLIVendorIds = consentToken.enabledLegitimateVendorIds
        val previouslyDisabledLIVendorIds = consentToken.disabledLegitimateVendorIds

        // Runs while this instance's lock is held, so two calls to this method cannot interleave
        // their snapshot and update.
        val changed = updateConsent(
            enabledPurposes = enabledConsentPurposes,
            disabledPurposes = disabledConsentPurposes,
            enabledLegitimatePurposes = enabledLIPurposes,
            disabledLegitimatePurposes = disabledLIPurposes,
            enabledVendors = enabledConsentVendors,
            disabledVendors = disabledConsentVendors,
            enabledLegIntVendors = enabledLIVendors,
            disabledLegIntVendors = disabledLIVendors
        )

        // Without a change, no local event or API event is sent.
        if (changed) {
            notifyConsentChanged(
                previouslyEnabledPurposeIds = previouslyEnabledPurposeIds,
                previouslyDisabledPurposeIds = previouslyDisabledPurposeIds,
                previouslyEnabledLegitimatePurposeIds = previouslyEnabledLIPurposeIds,
                previouslyDisabledLegitimatePurposeIds = previouslyDisabledLIPurposeIds,
                previouslyEnabledVendorIds = previouslyEnabledVendorIds,
                previouslyDisabledVendorIds = previouslyDisabledVendorIds,
                previouslyEnabledLegIntVendorIds = previouslyEnabledLIVendorIds,
                previouslyDisabledLegIntVendorIds = previouslyDisabledLIVendorIds,
                sendAPIEvent = sendAPIEvent,
                eventAction = eventAction,
                eventsRepository = eventsRepository,
                apiEventsRepository = apiEventsRepository,
            )
        }

        return changed
    }

    /**
     * Sets the status of all non-essential purposes and vendors based on the given flags.
     * If a property is false, the status will be disabled. If true, the status will be enabled.
     */
    fun updateConsentStatuses(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        eventAction: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: DidomiEventDispatcher,
    ): Boolean {
        // Each flag chooses which side gets the whole catalog set, with the other side empty; e.g.
        // purposesConsentStatus false disables every non-essential consent purpose and enables
        // none.
        val (enabledPurposes, disabledPurposes) = if (purposesConsentStatus) {
            Pair(
                vendorRepository.getConsentNotEssentialPurposes(),
                emptySet<Purpose>()
            )
        } else {
            Pair(
                emptySet<Purpose>(),
                vendorRepository.getConsentNotEssentialPurposes()
            )
        }

        val (enabledLIPurposes, disabledLIPurposes) = if (purposesLIStatus) {
            Pair(
                vendorRepository.getLegIntNotEssentialPurposes(),
                emptySet<Purpose>()
            )
        } else {
            Pair(
                emptySet<Purpose>(),
                vendorRepository.getLegIntNotEssentialPurposes()
            )
        }

        // The consent vendor set is the catalog's vendors with purposes, not every vendor.
        val (enabledVendors, disabledVendors) = if (vendorsConsentStatus) {
            Pair(
                vendorRepository.getVendorsWithPurposes(),
                emptySet<Vendor>()
            )
        } else {
            Pair(
                emptySet<Vendor>(),
                vendorRepository.getVendorsWithPurposes()
            )
        }

        val (enabledLIVendors, disabledLIVendors) = if (vendorsLIStatus) {
            Pair(
                vendorRepository.getLegIntVendors(),
                emptySet<Vendor>()
            )
        } else {
            Pair(
                emptySet<Vendor>(),
                vendorRepository.getLegIntVendors()
            )
        }

        // sendAPIEvent is always true here, so an API event is sent whenever something changed and
        // eventAction is not null.
        return updateConsentAndNotify(
            enabledPurposes,
            disabledPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledVendors,
            disabledVendors,
            enabledLIVendors,
            disabledLIVendors,
            sendAPIEvent = true,
            eventAction = eventAction,
            eventsRepository = eventsRepository,
            apiEventsRepository = apiEventsRepository,
        )
    }

    fun getVendorConsentStatus(vendorId: String): ConsentStatus? {
        // A vendor missing from the catalog gives UNKNOWN, even if the token has a status for it.
        val vendor = vendorRepository.getVendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN

        // If the Vendor only needs consent for essential purposes, consent is enabled
        if (vendor.hasOnlyEssentialPurposes()) {
            // Vendors whose purposes are all essential are enabled without looking at the token.
            return ConsentStatus.ENABLE
        }

        return getConsentToken().getVendorStatus(vendorId)
    }

    /**
     * Returns true if a legitimate interest status is known for every given [Purpose] and [Vendor].
     */
    fun isConsentUnsetWithStatus(
        purposes: Set<Purpose>,
        vendors: Set<Vendor>
    ): Boolean {
        // Uses getPurposeStatus, which gives UNKNOWN only for purposes missing from the catalog,
        // so a catalog purpose never makes this return false.
        if (purposes.any { purpose: Purpose ->
                getPurposeStatus(
                    purpose.id
                ) === ConsentStatus.UNKNOWN
            }) return false
        return !vendors.any { vendor: Vendor ->
            consentToken.getLegitimateVendorConsentStatus(vendor) === ConsentStatus.UNKNOWN
        }
    }

    /**
     * ENABLE needs both the vendor's own consent and every one of its purposes enabled; e.g. an
     * enabled vendor with purposes [a, b] where b is UNKNOWN gives DISABLE.
     */
    fun getVendorPurposesStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.getVendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN

        // Vendor with only essential purposes always accepts
        if (vendor.hasOnlyEssentialPurposes()) {
            return ConsentStatus.ENABLE
        }

        // Otherwise the vendor and all of its purposes must be enabled
        if (getConsentToken().getVendorStatus(vendorId) !== ConsentStatus.ENABLE) {
            // UNKNOWN vendor consent also counts as DISABLE here.
            return ConsentStatus.DISABLE
        }
        // A vendor with no purpose IDs passes this loop and is enabled once its own consent is
        // enabled.
        for (purposeId in vendor.purposeIds) {
            if (getTokenPurposeStatus(purposeId) !== ConsentStatus.ENABLE) {
                return ConsentStatus.DISABLE
            }
        }
        return ConsentStatus.ENABLE
    }

    /**
     * Legitimate interest status: enabled unless the token explicitly disables the purpose.
     */
    fun getPurposeStatus(purposeId: String): ConsentStatus {
        return when {
            // Checked first, so a configured essential ID missing from the catalog reports
            // UNKNOWN, not ENABLE.
            vendorRepository.getPurposeById(purposeId) == null -> ConsentStatus.UNKNOWN
            isEssentialPurpose(purposeId) -> ConsentStatus.ENABLE
            // An UNKNOWN status in the token falls through to ENABLE.
            getConsentToken().getLegitimatePurposeStatus(purposeId) == ConsentStatus.DISABLE -> ConsentStatus.DISABLE
            else -> ConsentStatus.ENABLE
        }
    }

    /**
     * Legitimate interest status of a vendor, with the same enabled-unless-disabled rule as
     * getPurposeStatus.
     */
    fun getVendorStatus(vendorId: String): ConsentStatus {
        // The vendor must be in the catalog's vendor map and also resolve through getVendorById;
        // failing either gives UNKNOWN.
        if (!vendorRepository.getVendorMap().containsVendorById(vendorId)) {
            return ConsentStatus.UNKNOWN
        }

        // Essential-only vendors are checked before the token, so an explicit disable in the token
        // does not affect them here.
        val vendor = vendorRepository.getVendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN

        // If the Vendor only needs consent for essential purposes, consent is enabled
        return if (vendor.hasOnlyEssentialPurposes()) {
            ConsentStatus.ENABLE
        } else if (consentToken.getLegitimateVendorStatus(vendorId) === ConsentStatus.DISABLE) {
            ConsentStatus.DISABLE
        } else {
            ConsentStatus.ENABLE
        }
    }

    /**
     * Unlike getVendorStatus, the token's explicit disable is checked before the essential-only
     * rule, so it wins even for essential-only vendors.
     */
    fun getVendorLegitimateStatus(vendorId: String): ConsentStatus? {
        val vendor = vendorRepository.getVendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN


        // If Vendor has been added to the disabled list, it's disabled if not disabled then it means unknown or enabled
        if (consentToken.getLegitimateVendorStatus(vendorId) === ConsentStatus.DISABLE) {
            // Any other token status, UNKNOWN included, goes on to the purpose check below.
            return ConsentStatus.DISABLE
        }

        // Vendors with only essential purposes are always enabled
        return if (vendor.hasOnlyEssentialPurposes()) {
            ConsentStatus.ENABLE
        }
        // Otherwise: disabled if any of its legitimate interest purposes is disabled
        else if (vendor.legIntPurposeIds.any { purposeId ->
                getPurposeStatus(
                    purposeId
                ) === ConsentStatus.DISABLE
            }) {
            ConsentStatus.DISABLE
        } else {
            ConsentStatus.ENABLE
        }
    }

    /**
     * Returns the live token, not a copy; changes made through it apply at once but are only saved
     * at the next persistConsent.
     */
    fun getConsentToken(): ConsentToken {
        return consentToken
    }

    /**
     * Checks whether a token is older than allowed by configuration based on several parameters
     * @param ignoreConsentBefore start limit
     * @param consentDurationInSeconds end limit
     */
    private fun isTokenExpired(
        consentToken: ConsentToken,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): Boolean {
        // The lower bound applies only when one is configured; a token updated before it is
        // treated as expired.
        if (ignoreConsentBefore != null && consentToken.updated.before(ignoreConsentBefore)) {
            // start limit
            return true
        }

        // Integer division drops fractions of a second, e.g. 90 000 999 ms gives 90 000 s.
        val now = DateTimeUtils.currentTimeMillis()
        val diffInSeconds = (now - consentToken.updated.time) / 1000

        // The denied-consent limit applies only when it is at least 1 and smaller than the age;
        // e.g. a limit of 86 400 s against an age of 90 000 s expires a token whose purposes and
        // vendors are all disabled, while a limit of 0 never applies.
        if(diffInSeconds > consentDurationInSeconds) {
            // end limit
            return true
        }

        // limit the duration when everything is denied
        return (deniedConsentDurationInSeconds in 1..<diffInSeconds) && consentToken.hasOnlyDisabledPurposesAndVendors()
    }

    /**
     * Keys used in the app's shared preferences; renaming one makes values saved under the old key
     * unreadable.
     */
    companion object {
        private const val PREF_DIDOMI_TOKEN = "Didomi_Token"
        /**
         * Key of the one-time flag set by saveIabInitialState.
         */
        private const val PREF_DIDOMI_IAB_TIMESTAMP_GRANULARITY = "Didomi_IAB_Timestamp_granularity_days"
    }
}
