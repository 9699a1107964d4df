/*
 * Helper extensions on ConsentData. One parses the lastUpdated timestamp as a UTC date. The other
 * maps each vendor's purpose ids through the SDK configuration and records the highest vendor id.
 */
package app.consent.ui

import io.didomi.sdk.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun ConsentData.parseLastUpdated(): Date? {
    return lastUpdated?.let {
        // The pattern needs a literal Z suffix, so values with milliseconds or a numeric offset
        // fail to parse. A null lastUpdated gives null, and a malformed one is logged and also
        // gives null.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        try {
            dateFormat.parse(it)
        } catch (exception: ParseException) {
            Log.e("Error parsing date: $lastUpdated", exception)
            null
        }
    }
}

internal fun ConsentData.normalizeVendors(sdkConfiguration: ConsentConfig) {
    // It is reset before the scan, so an empty vendor map leaves it at 0, and vendor ids 3, 12 and
    // 7 leave 12.
    maxVendorId = 0
    for (vendor in vendors.values) {
        vendor.namespace = "iab"

        vendor.purposeIds = sdkConfiguration.mapIabPurposeIds(vendor.purposeIds)
        vendor.legIntPurposeIds = sdkConfiguration.mapIabPurposeIds(vendor.legIntPurposeIds)
        vendor.flexiblePurposeIds = sdkConfiguration.mapIabPurposeIds(vendor.flexiblePurposeIds)

        // Keep track of the highest vendor id
        val id = vendor.id.toInt()
        if (id > maxVendorId) {
            maxVendorId = id
        }
    }
}
