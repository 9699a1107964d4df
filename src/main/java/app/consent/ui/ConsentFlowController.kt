/*
 * Ties a dialog to a UI provider's vendorFlow: startObserving collects the flow for the fragment
 * and dismisses it when false is emitted, and cancel stops that collection.
 */
package app.consent.ui

import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.Job

internal class ConsentFlowController {

    /**
     * Only the job from the latest startObserving call is kept, so cancel stops only that one.
     */
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
    }

    fun startObserving(fragment: DialogFragment, uiProvider: UiProvider) {
        job = fragment.collectStateFlow(uiProvider.vendorFlow) { actionButtonEnabled ->
            if (actionButtonEnabled == false) {
                fragment.dismiss()
            }
        }
    }
}
