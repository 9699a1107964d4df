/*
 * Groups the values handed to a consent sync: the configuration, the API endpoint and identity,
 * the timestamps, the four consent status sets and the TCF fields. lastSyncDate, updated, tcfcs
 * and tcfv may be null.
 */
package app.consent.ui

import io.didomi.sdk.config.app.SyncConfiguration
import io.didomi.sdk.models.ConsentStatus
import java.util.Date

data class SyncParams(
    val config: SyncConfiguration,
    val lastSyncDate: Date?,
    val apiBaseURL: String,
    val agent: String,
    val apiKey: String,
    val sdkVersion: String,
    val sourceType: String,
    val domain: String,
    val userId: String,
    val created: Date,
    val updated: Date?,
    val consentPurposes: ConsentStatus,
    val liPurposes: ConsentStatus,
    val consentVendors: ConsentStatus,
    val liVendors: ConsentStatus,
    val tcfcs: String?,
    val tcfv: Int?
)
