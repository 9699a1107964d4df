/*
 * Extension helpers read, copy, replace and serialize the eight id-keyed maps of a consent token.
 * The eight maps cover purposes and vendors, each split by consent versus legitimate interest and
 * by enabled versus disabled. The status lookups check the enabled map before the disabled one, so
 * an id found in both reads as ENABLE, and an id found in neither reads as UNKNOWN.
 * replaceConsentSets edits the token's maps in place, while copyToken gives a copy its own maps so
 * that such edits to the copy leave the source maps alone.
 */
package app.consent.ui

import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashSet

/**
 * Checks the enabled map first, so a purpose id present in both legitimate-interest maps is
 * reported as ENABLE.
 */
internal fun ConsentToken.getLegitimatePurposeStatus(id: String?): ConsentStatus {
    return if (enabledLegitimatePurposes.containsKey(id)) {
        ConsentStatus.ENABLE
    } else if (disabledLegitimatePurposes.containsKey(id)) {
        ConsentStatus.DISABLE
    } else ConsentStatus.UNKNOWN
}

/**
 * Each map is rebuilt with toMutableMap, so adding or removing ids on the copy does not change
 * this token's maps. The Purpose and Vendor values inside them are still the same objects.
 */
internal fun ConsentToken.copyToken(): ConsentToken {
    return copy(
        enabledPurposes = enabledPurposes.toMutableMap(),
        disabledPurposes = disabledPurposes.toMutableMap(),
        enabledLegitimatePurposes = enabledLegitimatePurposes.toMutableMap(),
        disabledLegitimatePurposes = disabledLegitimatePurposes.toMutableMap(),
        enabledVendors = enabledVendors.toMutableMap(),
        disabledVendors = disabledVendors.toMutableMap(),
        enabledLegitimateVendors = enabledLegitimateVendors.toMutableMap(),
        disabledLegitimateVendors = disabledLegitimateVendors.toMutableMap(),
    )
}

// Returns false when every set already matches the token; otherwise replaces all of them and returns true.
internal fun ConsentToken.replaceConsentSets(
    enabledPurposes: Set<Purpose>?,
    disabledPurposes: Set<Purpose>?,
    enabledLegitimatePurposes: Set<Purpose>?,
    disabledLegitimatePurposes: Set<Purpose>?,
    enabledVendors: Set<Vendor>?,
    disabledVendors: Set<Vendor>?,
    enabledLegIntVendors: Set<Vendor>?,
    disabledLegIntVendors: Set<Vendor>?,
): Boolean {
    // Compares each map's values, as a HashSet, with the matching argument, using the equality of
    // Purpose and Vendor. HashSet.equals(null) is false, so a null argument always forces the
    // replacement below. Example: all maps hold exactly the given sets, so the method returns
    // false and the token is left untouched.
    if ((HashSet(this.enabledPurposes.values) == enabledPurposes)
        && (HashSet(this.disabledPurposes.values) == disabledPurposes)
        && (HashSet(this.enabledLegitimatePurposes.values) == enabledLegitimatePurposes)
        && (HashSet(this.disabledLegitimatePurposes.values) == disabledLegitimatePurposes)
        && (HashSet(this.enabledVendors.values) == enabledVendors)
        && (HashSet(this.disabledVendors.values) == disabledVendors)
        && (HashSet(this.enabledLegitimateVendors.values) == enabledLegIntVendors)
        && (HashSet(this.disabledLegitimateVendors.values) == disabledLegIntVendors)
    ) {
        return false
    }

    // Each map is cleared, then refilled keyed by id. A null set leaves that map empty. If two
    // items share an id, the later one in the set's iteration order overwrites the earlier.
    this.enabledPurposes.clear()
    this.enabledPurposes += enabledPurposes?.map { it.id to it }.orEmpty()

    this.disabledPurposes.clear()
    this.disabledPurposes += disabledPurposes?.map { it.id to it }.orEmpty()

    this.enabledLegitimatePurposes.clear()
    this.enabledLegitimatePurposes += enabledLegitimatePurposes?.map { it.id to it }.orEmpty()

    this.disabledLegitimatePurposes.clear()
    this.disabledLegitimatePurposes += disabledLegitimatePurposes?.map { it.id to it }.orEmpty()

    this.enabledVendors.clear()
    this.enabledVendors += enabledVendors?.map { it.id to it }.orEmpty()

    this.disabledVendors.clear()
    this.disabledVendors += disabledVendors?.map { it.id to it }.orEmpty()

    this.enabledLegitimateVendors.clear()
    this.enabledLegitimateVendors += enabledLegIntVendors?.map { it.id to it }.orEmpty()

    this.disabledLegitimateVendors.clear()
    this.disabledLegitimateVendors += disabledLegIntVendors?.map { it.id to it }.orEmpty()

    return true
}

internal fun ConsentToken.getPurposeStatus(id: String?): ConsentStatus {
    return if (enabledPurposes.containsKey(id)) {
        ConsentStatus.ENABLE
    } else if (disabledPurposes.containsKey(id)) {
        ConsentStatus.DISABLE
    } else ConsentStatus.UNKNOWN
}

/**
 * Vendor lookups go through containsVendorById rather than containsKey, but keep the same
 * enabled-before-disabled order.
 */
internal fun ConsentToken.getVendorStatus(id: String?): ConsentStatus {
    return if (enabledVendors.containsVendorById(id)) {
        ConsentStatus.ENABLE
    } else if (disabledVendors.containsVendorById(id)) {
        ConsentStatus.DISABLE
    } else ConsentStatus.UNKNOWN
}

internal fun ConsentToken.getLegitimateVendorStatus(id: String?): ConsentStatus {
    return if (enabledLegitimateVendors.containsVendorById(id)) {
        ConsentStatus.ENABLE
    } else if (disabledLegitimateVendors.containsVendorById(id)) {
        ConsentStatus.DISABLE
    } else ConsentStatus.UNKNOWN
}

/**
 * True when at least one of the four disabled maps, covering consent and legitimate interest, has
 * an entry.
 */
internal fun ConsentToken.hasDisabledChoices(): Boolean {
    return hasAnyChoices() && (
        disabledPurposes.isNotEmpty() || disabledLegitimatePurposes.isNotEmpty() ||
            disabledVendors.isNotEmpty() || disabledLegitimateVendors.isNotEmpty()
        )
}

internal fun ConsentToken.hasAnyChoices(): Boolean {
    return disabledPurposes.isNotEmpty() || enabledPurposes.isNotEmpty() || disabledVendors.isNotEmpty() ||
        enabledVendors.isNotEmpty() || disabledLegitimatePurposes.isNotEmpty() || enabledLegitimatePurposes.isNotEmpty() ||
        disabledLegitimateVendors.isNotEmpty() || enabledLegitimateVendors.isNotEmpty()
}

/**
 * Legitimate-interest maps are ignored. Example: disabledPurposes holds one id, both enabled maps
 * are empty and enabledLegitimatePurposes is not empty; this still returns true.
 */
internal fun ConsentToken.hasOnlyDisabledPurposesAndVendors(): Boolean {
    return (disabledPurposes.isNotEmpty() || disabledVendors.isNotEmpty()) && enabledPurposes.isEmpty() && enabledVendors.isEmpty()
}

/**
 * Only ids are written, taken from the map keys, never the Purpose or Vendor objects. created and
 * updated are always present, while sync and sync_user_id are added only when they are non-null.
 */
internal fun ConsentToken.toJson(): JSONObject {
    return JSONObject().apply {
        val dateFormat = DateTimeUtils.isoFormatter()
        put("created", dateFormat.format(created))
        put("updated", dateFormat.format(updated))
        lastSyncDate?.let { put("sync", dateFormat.format(it)) }
        lastSyncedUserId?.let { put("sync_user_id", it) }
        put("purposes", JSONObject().apply {
            put("enabled", JSONArray(enabledPurposes.keys)) // Map keys is Set<String>
            put("disabled", JSONArray(disabledPurposes.keys))
        })
        put("vendors", JSONObject().apply {
            put("enabled", JSONArray(enabledVendors.keys))
            put("disabled", JSONArray(disabledVendors.keys))
        })
        put("purposes_li", JSONObject().apply {
            put("enabled", JSONArray(enabledLegitimatePurposes.keys))
            put("disabled", JSONArray(disabledLegitimatePurposes.keys))
        })
        put("vendors_li", JSONObject().apply {
            put("enabled", JSONArray(enabledLegitimateVendors.keys))
            put("disabled", JSONArray(disabledLegitimateVendors.keys))
        })
        // this@toJson is needed because inside apply the plain receiver is the JSONObject being
        // built.
        put("tcf_version", this@toJson.tcfVersion)
    }
}

internal fun ConsentToken.getVendorConsentStatus(vendor: Vendor): ConsentStatus {
    return getVendorStatus(vendor.id)
}

/**
 * A null vendor passes a null id to the legitimate-interest lookup.
 */
internal fun ConsentToken.getLegitimateVendorConsentStatus(vendor: Vendor?): ConsentStatus {
    return getLegitimateVendorStatus(vendor?.id)
}

/**
 * toSet makes a snapshot, so later changes to the token's maps do not show up in a set already
 * returned; the same holds for the id getters below.
 */
internal val ConsentToken.disabledLegitimatePurposeIds: Set<String>
    get() = disabledLegitimatePurposes.keys.toSet()

internal val ConsentToken.disabledLegitimateVendorIds: Set<String>
    get() = disabledLegitimateVendors.keys.toSet()

internal val ConsentToken.disabledPurposeIds: Set<String>
    get() = disabledPurposes.keys.toSet()

internal val ConsentToken.disabledVendorIds: Set<String>
    get() = disabledVendors.keys.toSet()

internal val ConsentToken.enabledLegitimatePurposeIds: Set<String>
    get() = enabledLegitimatePurposes.keys.toSet()

internal val ConsentToken.enabledLegitimateVendorIds: Set<String>
    get() = enabledLegitimateVendors.keys.toSet()

internal val ConsentToken.enabledPurposeIds: Set<String>
    get() = enabledPurposes.keys.toSet()

internal val ConsentToken.enabledVendorIds: Set<String>
    get() = enabledVendors.keys.toSet()

/**
 * Looks only at the two legitimate-interest purpose maps; legitimate-interest vendor choices do
 * not affect the result.
 */
internal val ConsentToken.hasNoLegitimateChoices: Boolean
    get() = enabledLegitimatePurposes.isEmpty() && disabledLegitimatePurposes.isEmpty()
