package consent3

import a00.f_2
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import io.didomi.sdk.exceptions.DidomiNotReadyException

interface ConsentProvider {
    /**
     * @throws DidomiNotReadyException if Didomi is not ready.
     * */
    @Throws(DidomiNotReadyException::class)
    suspend fun initialize()
    suspend fun isConsentGiven(): Boolean
    fun getInteractions(): f_2<Interaction>
    /**
     * Returns three states; the Boolean value treats UNSET as false, like DISABLED.
     */
    suspend fun getVendorConsent(vendor: Vendor2): ConsentStatus2
    fun getConsentChanges(): f_2<ConsentChange>
}
