/*
 * Read-only views over a ResponseConsents sync payload, exposing the enabled and disabled ids of
 * consent and legitimate-interest purposes and vendors as sets.
 */
package app.consent.ui

import io.didomi.sdk.user.sync.model.ResponseConsents

/**
 * Null when the section or its list is null; duplicates collapse, so ['a','a','b'] gives
 * {'a','b'}. Each access builds a new set.
 */
val ResponseConsents.disabledPurposes: Set<String>? get() = consentPurposes?.disabled?.toSet()

val ResponseConsents.disabledVendors: Set<String>? get() = consentVendors?.disabled?.toSet()

val ResponseConsents.disabledLiPurposes: Set<String>? get() = liPurposes?.disabled?.toSet()

val ResponseConsents.disabledLiVendors: Set<String>? get() = liVendors?.disabled?.toSet()

val ResponseConsents.enabledPurposes: Set<String>? get() = consentPurposes?.enabled?.toSet()

val ResponseConsents.enabledVendors: Set<String>? get() = consentVendors?.enabled?.toSet()

val ResponseConsents.enabledLiPurposes: Set<String>? get() = liPurposes?.enabled?.toSet()

val ResponseConsents.enabledLiVendors: Set<String>? get() = liVendors?.enabled?.toSet()
