package app.consent.ui

import androidx.fragment.app.e_2

import io.didomi.sdk.Didomi

/**
 * Returns the SDK component only when the SDK is ready. Otherwise it calls l2() and returns null.
 */
internal fun e_2.didomiComponent(): ConsentViewVisitor? {
    val instance = Didomi.getInstance()
    return if (instance.isReady()) {
        instance.component
    } else {
        l2()
        null
    }
}
