package consent.gate

import a00.f_2

interface ConsentGateController {
    /**
     * Built by createController over ConsentGateViewModelImpl; returns an f_2 of view states.
     */
    fun start(): f_2<ConsentGateViewState>
    fun submitAnswer(raw: String)
}
