/*
 * Declares how a video player is built from the context, player attributes, video, listener,
 * optional cache, track selector, event logger and preferences repository.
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
import fr.telrobex.player.manager.UserPreferencesRepository

internal interface FtvVideoPlayerProvider {
    /**
     * Callers must handle FtvPlayerException, which creation is declared to throw. The type also
     * allows a null cache.
     */
    @Throws(FtvPlayerException::class)
    fun createPlayer(
        context: Context,
        attrs: FtvPlayerAttrs,
        video: FtvVideo,
        listener: IFtvVideoPlayer.Listener,
        cache: Cache?,
        defaultTrackSelector: DefaultTrackSelector,
        eventLogger: EventLogger,
        userPreferencesRepository: UserPreferencesRepository,
    ): IFtvVideoPlayer
}
