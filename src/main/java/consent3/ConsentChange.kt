package consent3

/**
 * A vendor whose consent status changed, as ConsentProvider.consentChanges reports it.
 */
data class ConsentChange(val vendor: Vendor2, val status: ConsentStatus2)
