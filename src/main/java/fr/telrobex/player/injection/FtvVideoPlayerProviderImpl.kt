/*
 * Supplies the ExoPlayer-based player by forwarding every argument to the FtvExoPlayer
 * constructor. It returns that concrete type, narrowing the interface's IFtvVideoPlayer return
 * type.
 */
package fr.telrobex.player.injection

import android.content.Context
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.util.EventLogger
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.player.IFtvVideoPlayer
import fr.telrobex.player.core.video.player.exo.FtvExoPlayer
import fr.telrobex.player.manager.UserPreferencesRepository

internal class FtvVideoPlayerProviderImpl: FtvVideoPlayerProvider {
    /**
     * The video's trackKeys are passed along with the video itself. The constructor takes cache
     * before listener, which is the reverse of this method's parameter order, so editing either
     * list must keep the arguments matched.
     */
    @Throws(FtvPlayerException::class)
    override fun createPlayer(
        context: Context,
        attrs: FtvPlayerAttrs,
        video: FtvVideo,
        listener: IFtvVideoPlayer.Listener,
        cache: Cache?,
        defaultTrackSelector: DefaultTrackSelector,
        eventLogger: EventLogger,
        userPreferencesRepository: UserPreferencesRepository
    ): FtvExoPlayer = FtvExoPlayer(
        context,
        attrs,
        video,
        video.trackKeys,
        cache,
        listener,
        defaultTrackSelector,
        eventLogger,
        userPreferencesRepository
    )

}
