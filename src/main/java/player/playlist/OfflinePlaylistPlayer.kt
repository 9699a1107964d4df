/*
 * Controls offline playlist playback; observeState streams player events, and downloadPlaylist
 * suspends while taking a playlist with a consent.
 */
package player.playlist

import app.player3.PlayerConsent
import app.player3.PlayerEvent
import app.player3.Playlist
import kotlinx.coroutines.flow.Flow

interface OfflinePlaylistPlayer {
    fun observeState(): Flow<PlayerEvent>
    fun pause()
    fun play()
    fun next()
    suspend fun downloadPlaylist(playlist: Playlist, consent: PlayerConsent)
}
