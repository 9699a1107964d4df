package consent.gate.state

import a00.f_2

/**
 * Implemented by LicensesViewModelImpl; start returns an f_2 of screen states.
 */
interface ConsentGateStateSource {
    fun start(): f_2<ConsentGateScreenState>
}
