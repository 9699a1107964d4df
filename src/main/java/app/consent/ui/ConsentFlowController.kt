package app.consent.ui

import androidx.fragment.app.e_2
import kotlinx.coroutines.Job

internal class ConsentFlowController {

    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    /**
     * Only a value of exactly false calls l2; true and null do nothing.
     */
    fun startObserving(fragment: e_2, uiProvider: UiProvider) {
        job = fragment.collectStateFlow(uiProvider.vendorFlow) { actionButtonEnabled ->
            if (actionButtonEnabled == false) {
                fragment.l2()
            }
        }
    }
}
