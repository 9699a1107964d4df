/*
 * Embeds a TV variant of the player in layouts by swapping in TvFtvPlayer, whose next, previous
 * and tunnel-position lookups all go through a TvFtvTunnelListener set after construction. Until
 * setTvTunnelListener is called, those lookups give null results and the TV overlay has no tunnel
 * data. initUiManager connects the TV overlay's callbacks to the player: most are forwarded to
 * uiManagerListener or eventsManager, and a recommendation click starts a new session.
 */
package fr.telrobex.player.tv

import android.content.Context
import android.util.AttributeSet

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.FtvPlayerView
import fr.telrobex.player.config.PlayOrigin
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.tv.rows.TvFtvTunnelListener
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.UiManager.SeekMode
import fr.telrobex.player.ui.UiManager.TvListener
import fr.telrobex.player.ui.UiManager.ViewType
import fr.telrobex.player.util.QualityUtils.Quality
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.webservice.model.highlights.Highlight

/**
 * TvFtvPlayerView is a view that you can add to layouts.
 */
class TvFtvPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FtvPlayerView(context, attrs, defStyleAttr) {

    init {
        // Applies the leanback theme to the passed context; as an init block it runs only after
        // the FtvPlayerView constructor has finished.
        context.setTheme(R.style.TvFtvPlayerLeanback)
    }

    /**
     * Returns the underlying [FtvPlayer].
     */
    val tvPlayer get() = player as TvFtvPlayer

    /**
     * Builds the TV player, which is what lets the cast in tvPlayer succeed for a player built
     * here.
     */
    override fun instantiateFtvPlayer() = TvFtvPlayer(context)

    /**
     * Player whose playlist navigation comes from the TV tunnel rows rather than from a plain
     * FtvTunnelListener.
     */
    class TvFtvPlayer(context: Context) : FtvPlayerImpl(context) {

        // Stays null until setTvTunnelListener; the base setTunnelListener never fills it.
        private var tvTunnelListener: TvFtvTunnelListener? = null

        // Null when there is no session, the session has no video, or no tunnel listener is set.
        override fun getNextVideo(): FtvVideoSession? = videoSession?.video?.let { tvTunnelListener?.getNextVideo(it) }

        override fun getPreviousVideo(): FtvVideoSession? = videoSession?.video?.let { tvTunnelListener?.getPreviousVideo(it) }

        // Finds the video's position in the tunnel rows, searching row 0 upward.
        fun getTunnelIndexAndSize(video: FtvVideo): Pair<Int?, Int?> {
            // With no listener the range is empty and the loop is skipped.
            for (rowIndex in 0 until (tvTunnelListener?.numberOfRow ?: 0)) {
                val videosList = tvTunnelListener?.getVideosList(rowIndex, video)
                // indexOf gives -1 when the video is absent, and takeIf turns that into null so
                // the next row is tried.
                val number = videosList?.indexOf(video)?.takeIf { it >= 0 }
                if (number != null) {
                    // The first row holding the video wins; for example, a video at position 2 of
                    // a five-item row gives (2, 5).
                    return Pair(number, videosList.size)
                }
            }
            // Returned when no row holds the video or no listener is set.
            return Pair(null, null)
        }

        fun initCastManager() {
            // No cast manager on TV
        }

        override fun initUiManager() {
            // super runs first because it creates uiManager; the listener is attached only if that
            // manager is a TvUiManager.
            super.initUiManager()
            (uiManager as? TvUiManager)?.listener = object : TvListener {
                override fun hasNextVideo(): Boolean = uiManagerListener.hasNextVideo()
                // Null tracks are dropped rather than forwarded.
                override fun onAudioSelected(track: TrackFormat?) { if (track != null) uiManagerListener.onAudioSelected(track) }
                // The player has nothing to do on a change of the TV overlay's screen, nor while its seek bar
                // moves: the seek itself comes through onSeekTo.
                override fun onCurrentViewSet(viewType: ViewType) = Unit
                override fun onItemClick(ftvPlayerControllerButton: FtvPlayerControllerButton) = uiManagerListener.onItemClick(ftvPlayerControllerButton)
                override fun onQualitySelected(quality: Quality, fromEcoMode: Boolean) = uiManagerListener.onQualitySelected(quality, fromEcoMode)
                override fun onSeekTo(position: Int, mode: SeekMode, highlight: Highlight?) = uiManagerListener.onSeekEvent(position, mode, highlight)
                override fun onStartSeeking() = Unit
                override fun onStopSeeking() = Unit
                override fun onSubtitleSelected(track: TrackFormat?) { if (track != null) uiManagerListener.onSubtitleSelected(track) }
                override fun onZappingVideoSet(video: FtvVideo, rowTitle: String?) = eventsManager.onTvZappingVideoSet(video, rowTitle)
                override fun onRecommendationClick(recommendation: Recommendation) {
                    // A recommendation without a session is ignored; otherwise playback switches
                    // to it with the RECOMMENDATION origin.
                    recommendation.videoSession?.let {
                        setPlayerSession(it, PlayOrigin.RECOMMENDATION)
                    }
                }
            }
        }

        override fun setTunnelListener(listener: FtvTunnelListener) {
            // The plain listener is only logged and never stored, so TV navigation is unaffected
            // by this call.
            Log.e(FtvPlayer.LOG_TAG, "Please use TvFtvPlayer.setTvTunnelListener() instead.")
        }

        fun setTvTunnelListener(listener: TvFtvTunnelListener) {
            // The listener is stored before the UI manager gets it, and the tunnel position is
            // then loaded for any video already playing.
            this.tvTunnelListener = listener
            (uiManager as? TvUiManager)?.setTvTunnelListener(listener)
            videoSession?.video?.let { loadTunnelIndexAndSize(it) }
        }

        fun setPlayerSessionFromZapping(playerSession: FtvVideoSession) {
            // Tags the new session with the TV_ZAPPING_TUNNEL origin.
            setPlayerSession(playerSession, PlayOrigin.TV_ZAPPING_TUNNEL)
        }
    }
}
