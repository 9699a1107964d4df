/*
 * castState is a StateFlow, so readers always have a current connection value.
 */
package cast

import kotlinx.coroutines.flow.StateFlow

/**
 * Sends a playlist to the connected cast device and follows the cast connection.
 */
interface Caster {
    val castState: StateFlow<CastState>

    fun stopCasting()

    suspend fun cast(playlist: CastPlaylist)
}
