package app.consent.ui

import androidx.fragment.app.DialogFragment

import io.didomi.sdk.Didomi

/**
 * Returns the SDK component only when the SDK is ready. Otherwise it calls dismiss() and returns null.
 */
internal fun DialogFragment.getDidomiComponent(): Didomi.Components? {
    val instance = Didomi.getInstance()
    return if (instance.isReady) {
        instance.component
    } else {
        dismiss()
        null
    }
}
