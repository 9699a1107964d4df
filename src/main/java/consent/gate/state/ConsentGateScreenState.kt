/*
 * The screen is loading, holds a list of license items, or has failed.
 */
package consent.gate.state

sealed class ConsentGateScreenState {
    object Loading : ConsentGateScreenState()
    data class Data(val items: List<LicenseItem>) : ConsentGateScreenState()
    object Error : ConsentGateScreenState()
}
