/*
 * Adapts the Didomi SDK to the app's ConsentProvider by mapping each Vendor to a Didomi vendor id;
 * a vendor is ENABLED only when that id is in the user's globally enabled vendors. Two cold flows
 * each fetch a ready Didomi instance, register an SDK EventListener, and unregister it when
 * collection stops. One flow emits per-vendor consent changes by diffing snapshots. The other
 * turns notice and preferences clicks into tracking interactions. When no ready instance is
 * available, both flows complete without emitting, and the suspend methods fall back to defaults.
 */
package fr.telrobex.kids.consent.didomi.internal

import app.consent.ConsentPurpose
import app.consent.DidomiProvider
import consent3.ConsentChange
import consent3.ConsentProvider
import consent3.ConsentStatus2 as ConsentStatus
import consent3.Vendor2 as Vendor
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction.ActionClick
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction.OpenConfigurePage
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction.OpenNoticePage
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction.OpenVendorsPage
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * ConsentProvider implementation using Didomi
 * @param idsMap map of [Vendor] with associated Didomi vendor id
 * @param didomiProvider provider of Didomi instance
 */
class ConsentProviderImpl(
    private val idsMap: Map<Vendor, String>,
    private val didomiProvider: DidomiProvider,
) : ConsentProvider {

    /**
     * Flow of consent changes
     */
    override val consentChanges: Flow<ConsentChange> = callbackFlow {
        // callbackFlow is cold, so each collector runs this block separately and gets its own
        // instance lookup, baseline snapshot and listener.
        val didomi = didomiProvider.provideReadyDidomi()

        if (didomi == null) {
            close()
            return@callbackFlow
        }

        // When consent is partial, the baseline is all UNSET, so the first consentChanged event
        // reports every mapped vendor. For example, with two vendors and partial status, agreeing
        // to all emits two ENABLED changes rather than none.
        var oldConsentLevels: Map<Vendor, ConsentStatus> = if (isPartialConsent(didomi)) {
            unsetConsents()
        } else {
            collectConsents(didomi)
        }

        val listener = object : EventListener() {
            override fun consentChanged(event: ConsentChangedEvent) {
                // The new snapshot is compared against the captured baseline and then replaces it,
                // so each event reports only what changed since the previous event.
                val newConsentLevels = collectConsents(didomi)
                val changedConsents = diffConsents(oldConsentLevels, newConsentLevels)

                oldConsentLevels = newConsentLevels
                changedConsents.forEach {
                    // The SDK callback is not a suspend context, so trySend is used; its result is
                    // not checked.
                    trySend(it)
                }
            }
        }

        didomi.addEventListener(listener)

        // awaitClose keeps the flow open until the collector cancels, then removes the listener so
        // the SDK stops calling into a closed channel.
        awaitClose { didomi.removeEventListener(listener) }
    }

    private fun diffConsents(
        old: Map<Vendor, ConsentStatus>,
        new: Map<Vendor, ConsentStatus>,
    ): List<ConsentChange> {
        // Only keys of the new map are examined. For example, old {A:ENABLED, B:UNSET} and new
        // {A:ENABLED, B:DISABLED} yield just ConsentChange(B, DISABLED).
        return new.filter { (vendor, status) ->
            old[vendor] != status
        }.map { (vendor, status) ->
            ConsentChange(vendor, status)
        }
    }

    /**
     * Keys always come from idsMap, so the baseline and every later snapshot share the same key
     * set.
     */
    private fun collectConsents(didomi: Didomi): Map<Vendor, ConsentStatus> =
        idsMap.mapValues { (_, didomiId) ->
            consentStatusFor(didomi, didomiId)
        }

    private fun unsetConsents(): Map<Vendor, ConsentStatus> =
        idsMap.mapValues { ConsentStatus.UNSET }

    /**
     * The null-safe chain yields DISABLED when the instance is null or any level of the user
     * status is missing.
     */
    private fun consentStatusFor(didomi: Didomi?, didomiId: String): ConsentStatus {
        return if (didomi?.userStatus?.vendors?.globalConsent?.enabled?.contains(didomiId) == true) {
            ConsentStatus.ENABLED
        } else {
            ConsentStatus.DISABLED
        }
    }

    override val interactions: Flow<Interaction> = callbackFlow {
        val didomi = didomiProvider.provideReadyDidomi()
        if (didomi == null) {
            close()
            return@callbackFlow
        }
        // Per-collection state: two purpose flags accumulated until the user saves choices, and a
        // flag that suppresses one vendors-page report after a "more info" click.
        val listener = object : EventListener() {
            private var consentCustomContent = false
            private var consentAnalytics = false
            private var isConfigruationClicked = false

            // The flag marks that the next showPreferences was opened from the notice, so it is
            // reported as the configure page only.
            override fun noticeClickMoreInfo(event: NoticeClickMoreInfoEvent) {
                isConfigruationClicked = true
                trySend(OpenConfigurePage)
            }

            override fun preferencesClickAgreeToAllPurposes(event: PreferencesClickAgreeToAllPurposesEvent) {
                consentAnalytics = true
                consentCustomContent = true
            }

            override fun preferencesClickDisagreeToAllPurposes(event: PreferencesClickDisagreeToAllPurposesEvent) {
                consentAnalytics = false
                consentCustomContent = false
            }

            override fun preferencesClickPurposeAgree(event: PreferencesClickPurposeAgreeEvent) {
                // Both analytics purposes share one flag; any other purpose id returns early and
                // skips the super call.
                when (event.purposeId) {
                    ConsentPurpose.AnalyticsTv.id, ConsentPurpose.Analytics.id -> consentAnalytics =
                        true

                    ConsentPurpose.CustomContent.id -> consentCustomContent = true
                    else -> return
                }
                super.preferencesClickPurposeAgree(event)
            }

            override fun preferencesClickPurposeDisagree(event: PreferencesClickPurposeDisagreeEvent) {
                when (event.purposeId) {
                    ConsentPurpose.AnalyticsTv.id, ConsentPurpose.Analytics.id -> consentAnalytics =
                        false

                    ConsentPurpose.CustomContent.id -> consentCustomContent = false
                    else -> return
                }
                super.preferencesClickPurposeDisagree(event)
            }

            override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {
                // The reported flags reflect every purpose click since this listener was
                // registered; saving does not reset them.
                trySend(
                    ActionClick.RegisterSettings(
                        consentAnalytics = consentAnalytics,
                        consentCustomContent = consentCustomContent,
                    )
                )
            }

            override fun showPreferences(event: ShowPreferencesEvent) {
                // Following a "more info" click, nothing is sent here, because OpenConfigurePage
                // was already emitted; otherwise the preferences screen counts as a vendors page.
                // Clearing the flag afterwards suppresses only one show.
                if (!isConfigruationClicked) {
                    trySend(OpenVendorsPage)
                }
                isConfigruationClicked = false
            }

            override fun noticeClickAgree(event: NoticeClickAgreeEvent) {
                trySend(ActionClick.AcceptContent)
            }

            override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {
                trySend(ActionClick.RefuseContent)
            }

            override fun preferencesClickAgreeToAll(event: PreferencesClickAgreeToAllEvent) {
                trySend(ActionClick.AcceptAllSettings)
            }

            override fun preferencesClickDisagreeToAll(event: PreferencesClickDisagreeToAllEvent) {
                trySend(ActionClick.RefuseAllSettings)
            }

            override fun preferencesClickVendorSaveChoices(event: PreferencesClickVendorSaveChoicesEvent) {
                trySend(ActionClick.RegisterVendorsSettings)
            }

            override fun preferencesClickViewVendors(event: PreferencesClickViewVendorsEvent) {
                trySend(OpenVendorsPage)
            }

            override fun showNotice(event: ShowNoticeEvent) {
                trySend(OpenNoticePage)
            }
        }
        didomi.addEventListener(listener)
        awaitClose { didomi.removeEventListener(listener) }
    }

    /**
     * Resets the user's consent state in the Didomi SDK
     */
    @Throws(DidomiNotReadyException::class)
    override suspend fun resetConsent() {
        // Without a ready instance, nothing is reset.
        didomiProvider.provideReadyDidomi()?.reset()
    }

    /**
     * Returns true if the user's consent status is partial, so consent should be asked
     */
    override suspend fun isConsentGiven(): Boolean {
        // Without a ready instance this returns false; otherwise it returns the SDK's
        // partial-status flag unchanged.
        val didomi = didomiProvider.provideReadyDidomi() ?: return false
        return isPartialConsent(didomi)
    }

    /**
     * Returns the consent status for a specific [vendor]
     */
    override suspend fun getVendorConsent(vendor: Vendor): ConsentStatus {
        // A vendor with no Didomi id is reported as DISABLED without querying the SDK.
        val vendorId = idsMap[vendor] ?: return ConsentStatus.DISABLED
        val didomi = didomiProvider.provideReadyDidomi()
        // A null instance is passed through, and consentStatusFor then yields DISABLED.
        return consentStatusFor(didomi, vendorId)
    }

    private fun isPartialConsent(didomi: Didomi) =
        didomi.isUserConsentStatusPartial
}
