/*
 * Declares the consent contract: resetting consent, overall and per-vendor checks, and flows of
 * interactions and consent changes.
 */
package consent3

import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import io.didomi.sdk.exceptions.DidomiNotReadyException
import kotlinx.coroutines.flow.Flow

interface ConsentProvider {
    /**
     * @throws DidomiNotReadyException if Didomi is not ready.
     * */
    @Throws(DidomiNotReadyException::class)
    suspend fun resetConsent()
    suspend fun isConsentGiven(): Boolean
    val interactions: Flow<Interaction>
    /**
     * Returns one of three states, so UNSET stays distinct from DISABLED.
     */
    suspend fun getVendorConsent(vendor: Vendor2): ConsentStatus2
    val consentChanges: Flow<ConsentChange>
}
