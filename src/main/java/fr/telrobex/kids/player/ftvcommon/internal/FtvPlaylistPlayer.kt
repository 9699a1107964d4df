/*
 * Adapts an FtvPlayer to OfflinePlaylistPlayer. Playlists are mapped to video sessions and handed
 * to the callback. Play and pause go to the player's resume and pause, and state comes from the
 * events provider's flow.
 */
package fr.telrobex.kids.player.ftvcommon.internal

import androidx.lifecycle.LifecycleObserver
import app.player3.Playlist
import app.player3.PlayerConsent
import app.player3.PlayerEvent
import app.player4.PlaylistCallback
import app.player4.PlayerConfiguration
import lanvilio.FtvVideoMapper
import lanvilio.configure
import lanvilio.TrackerIdSynchronizer
import fr.telrobex.player.FtvPlayer
import kotlinx.coroutines.flow.Flow
import player.playlist.OfflinePlaylistPlayer

class FtvPlaylistPlayer(
    private val player: FtvPlayer,
    private val adapter: PlaylistCallback,
    private val ftvTrackerIdSynchronizer: TrackerIdSynchronizer,
    private val mapper: FtvVideoMapper,
    config: PlayerConfiguration,
    eventsProvider: FtvPlayerEventsProvider
) : LifecycleObserver, OfflinePlaylistPlayer {

    /**
     * Runs before the events property is set, because Kotlin runs initializers in declaration
     * order.
     */
    init {
        configure(config = config, player = player)
    }

    private val events: Flow<PlayerEvent> = eventsProvider.events

    override suspend fun downloadPlaylist(playlist: Playlist, consent: PlayerConsent) {
        // Tracker ids are synchronized before the playlist is mapped to sessions.
        ftvTrackerIdSynchronizer.synchronize()
        val streams = mapper.mapToVideoSessions(playlist, consent)
        adapter.onSessionsLoaded(streams) {
            // Runs when the adapter invokes the block, and gives the player the session at the
            // playlist's current index.
            player.videoSession = streams[playlist.currentIndex]
        }
    }

    override fun play() {
        player.onResume()
    }

    override fun pause() {
        player.onPause()
    }

    override fun observeState(): Flow<PlayerEvent> = events

    override fun next() {}
}
