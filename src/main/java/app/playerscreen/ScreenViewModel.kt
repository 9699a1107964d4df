/*
 * Exposes screen state as a flow and takes a flag that switches it on or off.
 */
package app.playerscreen

import kotlinx.coroutines.flow.Flow

interface ScreenViewModel {
    val state: Flow<ScreenState>
    fun setEnabled(enabled: Boolean)
}
