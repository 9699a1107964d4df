/*
 * Prepares the player once per instance and then builds playlist players on request. Construction
 * runs initialize with the module provider, the IO scope and the application context, so any
 * createPlayerView call comes after that setup. Each player view wraps the caller's adapter
 * together with the player and resolves videos through the offline repository.
 */
package app.player

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.offline.OfflineVideoResolver
import app.tunnel.TunnelSessionBinder
import app.player4.createFtvPlaylistPlayer
import app.player4.initialize
import player.playlist.OfflinePlaylistPlayer
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.offline.FtvOffline
import kotlinx.coroutines.CoroutineScope

internal class PlayerSetup(
    application: Application,
    private val ioScope: CoroutineScope,
) {
    /**
     * Offline access is built from the application; its resolveVideo later serves as buildFtvVideo
     * for every player view.
     */
    private val repository = OfflineVideoResolver(FtvOffline.with(application))
    /**
     * The application context is kept rather than the Application, and is passed both to
     * initialize and to each created player.
     */
    private val context = application.applicationContext

    init {
        val ftvModuleProvider = createModuleProvider()
        initialize(application, ftvModuleProvider, ioScope, context)
    }

    fun <T : RecyclerView.ViewHolder> createPlayerView(
        ftvPlayer: FtvPlayer,
        lifecycle: Lifecycle,
        adapter: RecyclerView.Adapter<T>,
    ): OfflinePlaylistPlayer {
        // Binds the given player to the adapter; this binder, not the raw adapter, is what the
        // playlist player receives.
        val tunnelSessionTrailerRepo = TunnelSessionBinder(ftvPlayer, adapter)
        return createFtvPlaylistPlayer(
            adapter = tunnelSessionTrailerRepo,
            lifecycle = lifecycle,
            player = ftvPlayer,
            context = context,
            trackingScope = ioScope,
            buildFtvVideo = repository::resolveVideo,
        )
    }
}
