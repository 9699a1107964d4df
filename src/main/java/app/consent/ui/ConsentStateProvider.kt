package app.consent.ui

import xz.a1_2
import xz.i0_2

/**
 * Provides the shared dispatcher instance
 */
internal object ConsentStateProvider {
    /**
     * Each call delegates to a1_2.b(); this object stores no instance itself.
     */
    fun getInstance(): i0_2 = a1_2.b()
}
