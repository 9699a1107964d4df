/*
 * Four ID sets for consent and legitimate-interest purposes and vendors, each empty by default.
 */
package app.consent.ui

data class RequiredIds(
    val consentPurposes: Set<String> = emptySet(),
    val legIntPurposes: Set<String> = emptySet(),
    val consentVendors: Set<String> = emptySet(),
    val legIntVendors: Set<String> = emptySet(),
)
