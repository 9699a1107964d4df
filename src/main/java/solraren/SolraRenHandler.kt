package solraren

/**
 * SolraRenTracker depends only on this interface, not on SolraRenHandlerImpl.
 */
interface SolraRenHandler {

    fun updateCustomVars(screen: String, customVars: List<CustomVar>)

    fun updateDynamicVars(dynamicVars: List<DynamicVar>)

    fun updateConsent(granted: Boolean)

    fun setup()

}
