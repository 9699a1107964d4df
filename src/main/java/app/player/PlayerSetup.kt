package app.player

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.offline.OfflineVideoResolver
import app.tunnel.TunnelSessionBinder
import app.player4.PlayerFactory
import player.playlist.OfflinePlaylistPlayer
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.offline.FtvOffline
import xz.l0_2

/**
 * Each view built here gets its own TunnelSessionBinder, while the offline repository, context and
 * scope are shared by all views from this setup.
 */
internal class PlayerSetup(
    application: Application,
    private val ioScope: l0_2,
) {
    private val repository = OfflineVideoResolver(FtvOffline.with(application))
    private val context = application.applicationContext

    /**
     * PlayerFactory is initialized in the constructor, so it is ready before any createPlayerView
     * call reaches createFtvPlaylistPlayer.
     */
    init {
        val ftvModuleProvider = createModuleProvider()
        PlayerFactory.initialize(application, ftvModuleProvider, ioScope, context)
    }

    fun <T : RecyclerView.ViewHolder> createPlayerView(
        ftvPlayer: FtvPlayer,
        lifecycle: Lifecycle,
        adapter: RecyclerView.Adapter<T>,
    ): OfflinePlaylistPlayer {
        val tunnelSessionTrailerRepo = TunnelSessionBinder(ftvPlayer, adapter)
        return PlayerFactory.createFtvPlaylistPlayer(
            tunnelSessionTrailerRepo = tunnelSessionTrailerRepo,
            lifecycle = lifecycle,
            ftvplayer = ftvPlayer,
            appContext = context,
            scope = ioScope,
            offlineVideoResolver = repository::getOfflineVideo,
        )
    }
}
