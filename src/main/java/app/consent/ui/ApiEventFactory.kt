/*
 * Builds an SDK API event from the current consent, user, organization-user and source data, and
 * picks the concrete event class by type. Each call to createApiEvent reads the repositories and
 * assembles a Token from the consent timestamps and the enabled and disabled id sets. It then
 * builds a User that embeds this Token, builds a Source, and passes both to the selected event.
 * Nothing is cached, so each event reflects the repository state at the moment it is built.
 */
package app.consent.ui

import io.didomi.sdk.apiEvents.ApiEventType
import io.didomi.sdk.apiEvents.ConsentAskedApiEvent
import io.didomi.sdk.apiEvents.ConsentAskedApiEventParameters
import io.didomi.sdk.apiEvents.ConsentGivenApiEvent
import io.didomi.sdk.apiEvents.ConsentGivenApiEventParameters
import io.didomi.sdk.apiEvents.PageViewApiEvent
import io.didomi.sdk.apiEvents.Source
import io.didomi.sdk.apiEvents.Token
import io.didomi.sdk.apiEvents.UIActionPurposeChangedApiEvent
import io.didomi.sdk.apiEvents.UIActionShownPurposesApiEvent
import io.didomi.sdk.apiEvents.UIActionShownVendorsApiEvent
import io.didomi.sdk.apiEvents.UIActionVendorChangedApiEvent
import io.didomi.sdk.apiEvents.User
import io.didomi.sdk.models.ConsentStatus
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams

/**
 * The class keeps no state of its own; every dependency is read-only and is queried only inside
 * createApiEvent.
 */
class ApiEventFactory(
    private val configurationRepository: ConfigLoader,
    private val consentRepository: ConsentManager,
    private val organizationUserRepository: ItemHolder,
    private val userAgentRepository: UserAgent,
    private val userRepository: UserIdStore,
    private val contextHelper: ApiConfig,
    private val countryHelper: CountryCodeLoader,
) {

    @Suppress("LongMethod")
    fun createApiEvent(eventType: ApiEventType, payload: DisplayRow?): UserSnapshot {
        val dateHelper = DateTimeUtils

        // The token is fetched once, so the created and updated dates and all id sets in
        // tokenObject come from the same token.
        val consentToken = consentRepository.getConsentToken()
        // Each ConsentStatus pairs the enabled and disabled id sets of one category: purposes,
        // legitimate purposes, vendors and legitimate vendors.
        val tokenObject = Token(
            didomiToken = userRepository.userId,
            tokenId = organizationUserRepository.item?.id,
            createdAt = dateHelper.isoFormatter().format(consentToken.created),
            updatedAt = dateHelper.isoFormatter().format(consentToken.updated),
            purposes = ConsentStatus(
                consentToken.enabledPurposeIds,
                consentToken.disabledPurposeIds
            ),
            purposesLI = ConsentStatus(
                consentToken.enabledLegitimatePurposeIds,
                consentToken.disabledLegitimatePurposeIds
            ),
            vendors = ConsentStatus(
                consentToken.enabledVendorIds,
                consentToken.disabledVendorIds
            ),
            vendorsLI = ConsentStatus(
                consentToken.enabledLegitimateVendorIds,
                consentToken.disabledLegitimateVendorIds
            )
        )

        // Each `as?` cast below fills a field only when organizationUser has the matching runtime
        // type. Any other value leaves that field null; for example, a value that is not
        // UserAuthWithEncryptionParams leaves tokenIv null.
        val organizationUser = organizationUserRepository.item
        val userObject = User(
            id = userRepository.userId,
            organizationId = organizationUserRepository.item?.id,
            countryCode = countryHelper.countryCode,
            userAgent = userAgentRepository.userAgent,
            token = tokenObject,
            tokenId = organizationUser?.id,
            tokenAlgorithm = (organizationUser as? KeyInfo)?.algorithm,
            tokenSecretId = (organizationUser as? KeyInfo)?.secretId,
            tokenSalt = (organizationUser as? UserAuthWithHashParams)?.salt,
            tokenDigest = (organizationUser as? UserAuthWithHashParams)?.digest,
            tokenExpiry = (organizationUser as? KeyInfo)?.expiration,
            tokenIv = (organizationUser as? UserAuthWithEncryptionParams)?.initializationVector,
            iabString1 = consentRepository.iabLegacyString,
            tcfSpecVersion = consentRepository.getTcfVersionOrNull(),
            iabString2 = consentRepository.getRequiredIdsPlaceholder()
        )

        // Identifies the calling SDK build and configuration: SDK type, version, host package, API
        // key and configuration id.
        val sourceObject = Source(
            name = contextHelper.sdkType,
            apiKey = configurationRepository.getApiKey(),
            packageName = contextHelper.packageName,
            version = contextHelper.sdkVersion,
            configurationId = configurationRepository.getConfigId()
        )

        // This when is used as an expression and has no else branch, so it must cover every
        // ApiEventType value to compile; a new type needs its own branch here.
        return when (eventType) {
            ApiEventType.PAGE_VIEW ->
                PageViewApiEvent(user = userObject, source = sourceObject)
            ApiEventType.CONSENT_ASKED ->
                ConsentAskedApiEvent(
                    user = userObject,
                    source = sourceObject,
                    parameters = payload as? ConsentAskedApiEventParameters
                )
            ApiEventType.CONSENT_GIVEN ->
                ConsentGivenApiEvent(
                    user = userObject,
                    source = sourceObject,
                    parameters = payload as? ConsentGivenApiEventParameters
                )
            ApiEventType.UI_ACTION_SHOWN_PURPOSES ->
                UIActionShownPurposesApiEvent(user = userObject, source = sourceObject)
            ApiEventType.UI_ACTION_SHOWN_VENDORS ->
                UIActionShownVendorsApiEvent(user = userObject, source = sourceObject)
            ApiEventType.UI_ACTION_PURPOSE_CHANGED ->
                UIActionPurposeChangedApiEvent(user = userObject, source = sourceObject)
            ApiEventType.UI_ACTION_VENDOR_CHANGED ->
                UIActionVendorChangedApiEvent(user = userObject, source = sourceObject)
        }
    }
}
