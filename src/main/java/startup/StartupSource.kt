/*
 * A startup source exposes its progress as a flow of startup states.
 */
package startup

import kotlinx.coroutines.flow.Flow

interface StartupSource {
    fun start(): Flow<StartupState>
}
