/*
 * Holds one publisher restriction on a purpose, with optional vendor ID sets that stay null until
 * assigned.
 */
package app.consent.ui

import com.iabtcf.v2.RestrictionType

public data class PublisherRestriction(
    public val purposeId: String,
    public val purposeIabId: Int,
    public val specialFeature: Boolean,
    public val restrictionType: RestrictionType,
    public var vendorIds: Set<String>? = null,
    public var tcStringVendorIds: Set<Int>? = null,
)
