package app.consent.ui

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides the shared dispatcher instance
 */
internal object ConsentStateProvider {
    /**
     * Each call delegates to a1_2.b(); this object stores no instance itself.
     */
    fun getInstance(): CoroutineDispatcher = Dispatchers.IO
}
