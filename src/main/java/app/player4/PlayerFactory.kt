/*
 * Sets up the FtvPlayer library and builds playlist players on top of it. initialize initializes
 * the library, applies the global configuration and starts an analytics id synchronization on the
 * given scope. createFtvPlaylistPlayer wires a player instance to an events provider bound to a
 * lifecycle, to a tracker synchronizer and to a video mapper, then wraps them in a playlist
 * player.
 */
package app.player4

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import fr.telrobex.kids.player.ftvcommon.internal.FtvPlayerEventsProvider
import fr.telrobex.kids.player.ftvcommon.internal.FtvPlaylistPlayer
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.injection.FtvModuleProvider
import lanvilio.FtvVideoMapper
import lanvilio.TrackerIdSynchronizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import player.playlist.OfflinePlaylistPlayer
import io.piano.analytics.PianoAnalytics

private val defaultConfig = PlayerConfiguration(
    fullscreenEnabled = false,
    showTitle = true,
    showSettings = true,
    autoStart = true,
    autoPlayOnResumeEnabled = true
)

/**
 * Registers one events provider as both the player's listener and a lifecycle observer, so it
 * receives player events and lifecycle changes; it runs on a new main-thread scope and is returned
 * for the playlist player to use.
 */
private fun FtvPlayer.setup(
    lifecycle: Lifecycle
) = run {
    val provider = FtvPlayerEventsProvider(
        MainScope()
    )
    setListener(provider)
    lifecycle.addObserver(provider)
    provider
}


/**
 * By default each video id becomes an FtvVideo through FtvVideo.createFromId; buildFtvVideo lets
 * callers supply another builder.
 */
fun createFtvPlaylistPlayer(
    adapter: PlaylistCallback,
    lifecycle: Lifecycle,
    player: FtvPlayer,
    configuration: PlayerConfiguration = defaultConfig,
    context: Context,
    trackingScope: CoroutineScope,
    buildFtvVideo: suspend (String) -> FtvVideo = { FtvVideo.createFromId(it) }
): OfflinePlaylistPlayer {
    val videoMapper = FtvVideoMapper(buildFtvVideo)
    val eventsProvider = player.setup(lifecycle)
    val tracker = (context).getTracker2()
    val synchronizer = TrackerIdSynchronizer(
        trackingScope,
        tracker
    )
    return FtvPlaylistPlayer(
        player,
        adapter,
        synchronizer,
        videoMapper,
        configuration,
        eventsProvider,
    )
}

fun initialize(
    application: Application,
    moduleProvider: FtvModuleProvider,
    ioScope: CoroutineScope,
    context: Context
) {
    FtvPlayer.init(application, moduleProvider)
    configurePlayer()

    val tracker = context.getTracker2()
    startTrackingSession(ioScope, tracker)
}

/**
 * Applies the global player configuration:
 *  - production environment
 *  - no user id
 *  - default video category
 *  - verbose logging
 */
fun configurePlayer() = FtvPlayerConfiguration.apply {
    environment = FtvPlayerConfiguration.Environment.PROD
    userId = null
    defaultVideoCategory = "defaultCategory"
    logLevel = Log.VERBOSE
    isLogEnabled = true
}

private fun Context.getTracker2() =
    PianoAnalytics.getInstance(this)

private fun startTrackingSession(
    ioScope: CoroutineScope,
    tracker: PianoAnalytics
) {
    TrackerIdSynchronizer(ioScope, tracker)
        .synchronize()
}
