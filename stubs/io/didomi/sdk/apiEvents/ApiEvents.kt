// Stand-in for the Didomi SDK's io.didomi.sdk.apiEvents (the consent telemetry payloads): not served by the registry.
// Plain Gson-serialisable payloads; they are the project's own UserSnapshot / DisplayRow.
package io.didomi.sdk.apiEvents

import app.consent.ui.DisplayRow
import app.consent.ui.UserSnapshot
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.models.ConsentStatus

enum class ApiEventType {
    PAGE_VIEW, CONSENT_ASKED, CONSENT_GIVEN, UI_ACTION_SHOWN_PURPOSES, UI_ACTION_SHOWN_VENDORS,
    UI_ACTION_PURPOSE_CHANGED, UI_ACTION_VENDOR_CHANGED,
}

data class Token(
    val didomiToken: String?,
    val tokenId: String?,
    val createdAt: String,
    val updatedAt: String,
    val purposes: ConsentStatus,
    val purposesLI: ConsentStatus,
    val vendors: ConsentStatus,
    val vendorsLI: ConsentStatus,
)

data class User(
    val id: String,
    val organizationId: String?,
    val countryCode: String?,
    val userAgent: String,
    val token: Token,
    val tokenId: String?,
    val tokenAlgorithm: String?,
    val tokenSecretId: String?,
    val tokenSalt: String?,
    val tokenDigest: String?,
    val tokenExpiry: Long?,
    val tokenIv: String?,
    val iabString1: String?,
    val tcfSpecVersion: Int?,
    val iabString2: String?,
)

data class Source(
    val name: String,
    val apiKey: String,
    val packageName: String,
    val version: String,
    val configurationId: String,
)

data class ConsentAskedApiEventParameters(
    val purposes: Set<String>,
    val purposesLI: Set<String>,
    val vendors: Set<String>,
    val vendorsLI: Set<String>,
    val position: String,
) : DisplayRow

data class ConsentGivenApiEventParameters(
    val purposes: ConsentStatus,
    val purposesLI: ConsentStatus,
    val previousPurposes: ConsentStatus,
    val previousPurposesLI: ConsentStatus,
    val vendors: ConsentStatus,
    val vendorsLI: ConsentStatus,
    val previousVendors: ConsentStatus,
    val previousVendorsLI: ConsentStatus,
    val consentString: String?,
) : DisplayRow {
    data class ConsentStatus(val disabled: Set<String>, val enabled: Set<String>)
}

/** Base of the events: who (user), from where (source), sampled at [rate]. */
abstract class ApiEvent(
    @SerializedName("type") val type: String,
    @Transient private val user: User,
    @Transient private val source: Source,
    @Transient private val rate: Float = 1f,
) : UserSnapshot {
    override fun getUser(): User = user
    override fun getRate(): Float = rate
}

class PageViewApiEvent(user: User, source: Source) : ApiEvent("pageview", user, source)
class ConsentAskedApiEvent(user: User, source: Source, val parameters: ConsentAskedApiEventParameters?) : ApiEvent("consent.asked", user, source)
class ConsentGivenApiEvent(user: User, source: Source, val parameters: ConsentGivenApiEventParameters?) : ApiEvent("consent.given", user, source)
class UIActionShownPurposesApiEvent(user: User, source: Source) : ApiEvent("ui.action.shown.purposes", user, source)
class UIActionShownVendorsApiEvent(user: User, source: Source) : ApiEvent("ui.action.shown.vendors", user, source)
class UIActionPurposeChangedApiEvent(user: User, source: Source) : ApiEvent("ui.action.purpose.changed", user, source)
class UIActionVendorChangedApiEvent(user: User, source: Source) : ApiEvent("ui.action.vendor.changed", user, source)
