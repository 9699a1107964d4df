/*
 * Declares the contract for a video player's UI layer. The player side pushes events into it:
 * media start, pause and stop, buffering, position ticks, detected and selected tracks, timeshift
 * programs, cast, picture-in-picture and errors. User actions flow back the other way through the
 * nested Listener for the standard controller, or through TvListener. SeekMode tags every reported
 * seek with its origin, and ViewType names the screen a TV manager is showing.
 */
package fr.telrobex.player.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Icon
import android.view.View

import fr.telrobex.player.FtvPlayerFrameLayout
import fr.telrobex.player.cast.CastOverlay
import fr.telrobex.player.core.control.FtvRecommendationListener
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.control.LiveMetadataListener
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.pip.PiPActionType
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegmentList
import fr.telrobex.player.webservice.model.highlights.Highlight
import fr.telrobex.player.webservice.model.highlights.HighlightList

interface UiManager : BaseUiManager {

    fun setUiListener(listener: Listener)

    /**
     * The given click listener is attached to the launcher view inside the supplied frame layout.
     */
    fun setLauncher(frameLayout: FtvPlayerFrameLayout, onClickListener: View.OnClickListener)

    fun setMetadataListener(listener: LiveMetadataListener?)

    fun setRecommendationListener(listener: FtvRecommendationListener?)

    /**
     * Unlike the metadata and recommendation setters, this one also takes the video that the
     * tunnel list belongs to.
     */
    fun setTunnelListener(listener: FtvTunnelListener?, video: FtvVideo)

    fun onShowAccessibilityClick()
    fun onShowRecommendationScreen(title: String?, description: String?)
    fun onShowPlayAgainScreen(title: String?, description: String?)
    /**
     * The enable flag switches the countdown on or off, and countdownSeconds gives the seconds to
     * show.
     */
    fun displayMidrollCountdown(enable: Boolean, countdownSeconds: Int)
    fun showClickthrough(display: Boolean)
    fun onPictureInPictureModeChanged(isPiP: Boolean)

    fun isAutoPlayNextVideo(): Boolean

    fun onSubtitleDetected(subtitles: ArrayList<TrackFormat>)
    fun onVideoTracksDetected(tracks: ArrayList<TrackFormat>)
    fun onAudioDetected(audios: ArrayList<TrackFormat>)
    fun onAudioSelected(audioFormat: TrackFormat)
    fun onSubtitleSelected(subtitle: TrackFormat)

    fun onCastConnected(video: FtvVideo)

    fun onHighlightUpdated(highlights: HighlightList)

    fun updateCastOverlay(castName: String?, connected: Boolean)

    /**
     * The origin of a seek. NULL is a real constant, so a seek with no origin can be passed
     * without using a nullable parameter.
     */
    enum class SeekMode {
        ON_START_SEEK, ON_END_SEEK,
        SKIP_INTRO, SKIP_RECAP,
        TIMESHIFT_TO_LIVE, TIMESHIFT_TO_PROGRAM_START, TIMESHIFT,
        BACKWARD_FROM_CLICK, FORWARD_FROM_CLICK,
        BACKWARD_FROM_GESTURE, FORWARD_FROM_GESTURE,
        HIGHLIGHT,
        NULL
    }

    /** The screen the TV's UI manager shows in its parent. */
    enum class ViewType { CONTROLLER, ECO_MODE, ACCESSIBILITY, LOADER, INTERRUPTION, UNKNOWN }

    /**
     * Callbacks from the standard controller UI back to its owner. Some only report user choices
     * such as quality, speed and tracks, while others query state the UI needs, such as zoom, PiP
     * mode or whether a next or previous video exists.
     */
    interface Listener {
        fun onQualityOpen()
        fun onSpeedOpen()
        fun onAdsControllerDisplayed()
        fun isZoomed(): Boolean
        fun onUserZoomIn()
        fun onUserZoomOut()
        fun isInPiPMode(): Boolean
        fun onCastVideo()
        fun onItemClick(button: FtvPlayerControllerButton)
        fun onQualitySelected(quality: QualityUtils.Quality, isAbr: Boolean)
        fun onSpeedSelected(speed: Float)
        fun onAudioSelected(audioFormat: TrackFormat)
        fun onSubtitleSelected(subtitle: TrackFormat)
        fun onVideoSelected(position: Int)
        fun hasNextVideo(): Boolean
        fun hasPreviousVideo(): Boolean
        /**
         * The highlight defaults to null, so callers that do not seek to a highlight can leave it
         * out.
         */
        fun onSeekEvent(position: Int, seekMode: SeekMode, highlight: Highlight? = null)
        fun onPlayAgainCurrentVideo()
        fun onShowAccessibilityScreen(startTime: Int, endTime: Int)
        fun onRecommendationSelected(recommendation: Recommendation)
        /**
         * The result is nullable, so the UI has to cope with there being no route button or cast
         * overlay to show.
         */
        fun getMediaRouteButton(context: Context, color: ColorStateList): View?
        fun getCastOverlayLayout(context: Context): CastOverlay?
    }

    fun processItemClick(type: FtvPlayerControllerButton)
    fun playPause()
    fun onNewVideoSet(video: FtvVideo)
    fun onMediaStarted(video: FtvVideo)
    fun onFirstImpression(video: FtvVideo)
    fun onBufferingStart()
    fun onBufferingEnd()
    fun onStateChanged(state: FtvPlayerState, video: FtvVideo)
    fun onMediaStopped(cause: StopCause, videoSession: FtvVideoSession)
    fun onMediaPlaying()
    /**
     * The cause defaults to null, so a pause can be reported without giving a reason.
     */
    fun onMediaPaused(cause: PauseCause? = null)
    /**
     * Position and duration come as Ints, and the buffer percentage may be null when there is none
     * to report.
     */
    fun onPositionUpdated(position: Int, duration: Int, bufferPercent: Int?)
    fun onVideoHeightChanged(rendererHeight: Int)
    fun onSpriteSheetUpdated(spritesheet: SpriteSheet?)
    fun onTimeshiftStateChanged(timeshiftState: TimeshiftState)
    fun onDisplayModeChanged(mode: DisplayMode)
    fun onError(exception: FtvPlayerException, video: FtvVideo?)
    fun onTimeshiftProgramChanged(broadcastTime: BroadcastTime)
    fun onTimeshiftNewPrograms(segments: TimeshiftSegmentList, broadcastTime: BroadcastTime)
    fun onPlayerNotVisible()
    fun onActivityResumed()
    fun onSeekDiscontinuity()
    /**
     * Each entry pairs a PiP action with the icon to show for it, and audioOn is passed in so the
     * list can match the current audio state.
     */
    fun buildPiPActionList(audioOn: Boolean): List<Pair<PiPActionType, Icon>>
    fun onBackPressed(): Boolean
    fun onTokenAlmostExpired()

    /**
     * The TV counterpart of Listener. Audio and subtitle choices are nullable here, and seeking is
     * reported as a start/stop pair plus onSeekTo with a SeekMode direction.
     */
    interface TvListener {
        fun onItemClick(button: FtvPlayerControllerButton)
        fun onQualitySelected(quality: QualityUtils.Quality, isAbr: Boolean)
        fun onAudioSelected(audioFormat: TrackFormat?)
        fun onSubtitleSelected(subtitle: TrackFormat?)
        fun onZappingVideoSet(video: FtvVideo, rowTitle: String?)
        fun onCurrentViewSet(viewType: ViewType)
        fun onStartSeeking()
        fun onStopSeeking()
        fun hasNextVideo(): Boolean
        fun onSeekTo(position: Int, direction: SeekMode, highlight: Highlight? = null)
        fun onRecommendationClick(recommendation: Recommendation)
    }
}
