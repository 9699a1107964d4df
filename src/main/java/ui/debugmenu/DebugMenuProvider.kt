/*
 * Exposes the debug menu's state stream from start() and a separate stream of titles.
 */
package ui.debugmenu

import kotlinx.coroutines.flow.Flow

interface DebugMenuProvider {
    fun start(): Flow<DebugSettings>

    val titles: Flow<String>
}
