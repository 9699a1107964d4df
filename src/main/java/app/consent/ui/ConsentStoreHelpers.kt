/*
 * Helpers the consent store uses when it builds the TCF string: the publisher country, the vendor
 * list's update date and its vendor count.
 */
package app.consent.ui

import java.util.Date
import java.util.Locale

/**
 * The publisher's country code written into the TCF string (two upper-case letters, "AA" when the
 * configuration names none).
 */
internal fun getUpperCaseLanguage(app: AppConfiguration.App): String = app.country.uppercase(Locale.ENGLISH)

/**
 * The vendor list's "lastUpdated" ISO date, or null when it is missing or malformed.
 */
internal fun parseLastUpdatedDate(configuration: IabConfiguration): Date? =
    DateTimeUtils.parseIsoDate(configuration.lastUpdated)

/**
 * Sets the vendor count of the TCF vendor list: the highest IAB vendor id it holds (the size of
 * the vendor bit fields written by the TCF encoder).
 */
internal fun IabConfiguration.normalizeVendors(masterConfig: ConsentConfig) {
    // Ids come from the vendor list and from the master configuration's IAB vendors, preferring
    // iabId. Non-integer ids are dropped, so "12", "755" and "abc" give 755.
    val ids = vendors.values.mapNotNull { (it.iabId ?: it.id).toIntOrNull() } +
        masterConfig.vendors.filter { it.isIABVendor }.mapNotNull { (it.iabId ?: it.id).toIntOrNull() }
    // With no numeric id at all, the value passed is 0.
    notifyPolicyUpdate(ids.maxOrNull() ?: 0)
}
