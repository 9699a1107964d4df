// Stand-in for the Didomi SDK's io.didomi.sdk.ConsentToken: not served by the registry.
// The user's choices: enabled/disabled purposes and vendors (consent and legitimate interest), keyed by id.
package io.didomi.sdk

import java.util.Date

data class ConsentToken @JvmOverloads constructor(
    var created: Date,
    var updated: Date = created,
    var lastSyncDate: Date? = null,
    var lastSyncedUserId: String? = null,
    val enabledPurposes: MutableMap<String, Purpose> = mutableMapOf(),
    val disabledPurposes: MutableMap<String, Purpose> = mutableMapOf(),
    val enabledLegitimatePurposes: MutableMap<String, Purpose> = mutableMapOf(),
    val disabledLegitimatePurposes: MutableMap<String, Purpose> = mutableMapOf(),
    val enabledVendors: MutableMap<String, Vendor> = mutableMapOf(),
    val disabledVendors: MutableMap<String, Vendor> = mutableMapOf(),
    val enabledLegitimateVendors: MutableMap<String, Vendor> = mutableMapOf(),
    val disabledLegitimateVendors: MutableMap<String, Vendor> = mutableMapOf(),
    var tcfVersion: Int = 2,
)
