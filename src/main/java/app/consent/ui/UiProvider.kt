package app.consent.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the state of the purposes and vendors screens as data flows.
 */
interface UiProvider {

    /**
     * Implementations hold the mutable state. purposeFlow and vendorFlow expose the same instances
     * read-only.
     */
    val purposeState: MutableStateFlow<Boolean>

    /**
     * The read-only data flow of the purpose state
     */
    val purposeFlow: StateFlow<Boolean>
        get() = purposeState

    /**
     * Reads the current value once without subscribing to the flow.
     */
    val isPurposeEnabled: Boolean
        get() = purposeState.value

    val vendorState: MutableStateFlow<Boolean>

    val vendorFlow: StateFlow<Boolean>
        get() = vendorState

    val isVendorEnabled: Boolean
        get() = vendorState.value

    /**
     * Sets the purpose state to true.
     *
     * @param activity the calling activity
     */
    fun showPurposeDialog(activity: FragmentActivity) {
        // This default ignores activity and only raises the flag for collectors of purposeFlow.
        purposeState.value = true
    }

    /**
     * Sets the vendor state to true.
     *
     * @param activity the calling activity
     * @param enabled the updated state
     */
    fun setPurposeEnabled(activity: FragmentActivity, enabled: Boolean) {
        vendorState.value = true
    }

    /**
     * Resets the purposes dialog state.
     */
    fun resetPurposeState() {
        purposeState.value = false
    }

    /**
     * Reset the vendors dialog state.
     */
    fun resetVendorState() {
        vendorState.value = false
    }
}
