/*
 * Declares one callback per player occurrence (ads, playback, track and quality choices, seeks,
 * timeshift, tunnel and zapping, picture-in-picture, eco mode, highlights), plus setup calls
 * (setListener, setOnCrashLoggerListener, setNoPrerollCause, setVideoSettings) and the lifecycle
 * pair reset and release. In the code here, the TV controls fragment calls onHighlightTileClicked
 * whenever a highlight tile starts a seek, and the TV ads overlay holds a reference that it drops
 * on release. The two highlight overloads that take a location or nothing have empty default
 * bodies, so an implementation only overrides the ones it needs.
 */
package fr.telrobex.player.manager

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.BandwidthMeter
import fr.telrobex.player.FtvPlayerListener
import fr.telrobex.player.ads.AdsType
import fr.telrobex.player.ads.NoMidrollCause
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.core.pip.PiPStartOrigin
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.NoPrerollCause
import fr.telrobex.player.core.video.NoRecommendationCause
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.tracking.local.CrashLoggerTracker
import fr.telrobex.player.tracking.npaw.NpawPlugin
import fr.telrobex.player.tracking.piano.PianoTracker
import fr.telrobex.player.tracking.tracker.AccessibilityAction
import fr.telrobex.player.tracking.tracker.AdsPlayerEventType
import fr.telrobex.player.tracking.tracker.BufferType
import fr.telrobex.player.tracking.tracker.ComingNextAction
import fr.telrobex.player.tracking.tracker.DaiAction
import fr.telrobex.player.tracking.tracker.EcoModeEventType
import fr.telrobex.player.tracking.tracker.ErrorAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.tracking.tracker.HighlightAction
import fr.telrobex.player.tracking.tracker.MediaEventType
import fr.telrobex.player.tracking.tracker.MidrollAction
import fr.telrobex.player.tracking.tracker.PiPAction
import fr.telrobex.player.tracking.tracker.RecommendationAction
import fr.telrobex.player.tracking.tracker.ReloadType
import fr.telrobex.player.tracking.tracker.SeekAction
import fr.telrobex.player.tracking.tracker.SettingsAction
import fr.telrobex.player.tracking.tracker.SkipIntroAction
import fr.telrobex.player.tracking.tracker.SkipRecapAction
import fr.telrobex.player.tracking.tracker.StartPlayerAction
import fr.telrobex.player.tracking.tracker.TimeshiftAction
import fr.telrobex.player.tracking.tracker.TunnelAction
import fr.telrobex.player.tracking.tracker.TvTunnelZappingAction
import fr.telrobex.player.tracking.tracker.VideoInitEventType
import fr.telrobex.player.tracking.tracker.ZappingAction
import fr.telrobex.player.tracking.tracker.ZoomAction
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.display.HighlightLocation
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.AnalyticsUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.highlights.Highlight
import com.npaw.youbora.lib6.adapter.AdAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** Fans the player events out to the host listener and to the trackers. */
interface EventsManager {
    /**
     * Duration and ad number are nullable, so an impression can be reported before either is
     * known.
     */
    fun onAdsFirstImpression(adsType: AdsType, adsDuration: Int?, adNumber: Int?)
    /**
     * The played duration and ad number are always given, while the estimates for the whole break
     * may be null.
     */
    fun onAdsMediaStop(adsDuration: Int, adNumber: Int, estimateAdsDuration: Int?, estimateAdsNumber: Int?)
    fun onAudioSelected(audioTrack: TrackFormat?, actionOrigin: ActionOrigin)
    fun onComingNextEvent(action: ComingNextAction)
    fun onDisplayModeChanged(displayMode: DisplayMode, fullScreenCauseBy: FullScreenCauseBy, isFullScreen: Boolean)
    fun onError(exception: FtvPlayerException)
    fun onFirstImpression(startPosition: Int, isTunnelVideo: Boolean)
    fun onItemClick(ftvPlayerControllerButton: FtvPlayerControllerButton)
    fun onMediaCompleted()
    fun onMediaPaused(pauseCause: PauseCause)
    fun onMediaSessionUpdated(info: String)
    /**
     * Passes the ExoPlayer and BandwidthMeter objects themselves, not a snapshot, so an
     * implementation can keep reading from them after the call returns.
     */
    fun onMediaStarted(exoPlayer: ExoPlayer, bandwidthMeter: BandwidthMeter)
    fun onMediaStopped(cause: StopCause)
    fun onMidrollNotPlayed(noMidrollCause: NoMidrollCause)
    fun onNewVideoSet(video: FtvVideo)
    fun onPositionUpdated(position: Int)
    fun onPrerollRequested()
    fun onPrerollStarted()
    /**
     * The automatic quality and the user's selection are reported separately, and either may be
     * null.
     */
    fun onQualitySelected(qualityAuto: QualityUtils.Quality?, selectedQuality: QualityUtils.Quality?)
    fun onRecommendationDisplayed(recommendationList: List<Recommendation>?)
    fun onRecommendationNotDisplayed(cause: NoRecommendationCause, fallbackRecommendations: List<Recommendation>?)
    fun onResume()
    fun onResumeAds(adsType: AdsType)
    fun onSchedulerDone(video: FtvVideo)
    /**
     * The default for selectedCard is declared here. Kotlin overrides inherit it and cannot
     * restate it, so callers that omit the card always pass null.
     */
    fun onSeekEvent(currentPosition: Int, mode: UiManager.SeekMode, selectedCard: Highlight? = null)
    fun onSpeedSelected(speed: Float)
    fun onSubtitleSelected(subtitle: TrackFormat?, actionOrigin: ActionOrigin)
    fun onTimeshiftChange(state: TimeshiftState?, broadcastTime: BroadcastTime?)
    fun onTunnelViewVideoClick(position: Int)
    fun onVideoInitEvent(eventType: VideoInitEventType)
    fun onVideoResumed()
    fun onZappingMetadataDisplayed(bySwipe: Boolean)
    fun onZappingVideoSet(video: FtvVideo, byMetadata: Boolean, programTime: String?)
    fun release()
    fun reset()
    fun setVideoSettings(audioTrack: TrackFormat?, subtitlesTrack: TrackFormat?, videoQuality: QualityUtils.Quality?, speed: Float?)
    /**
     * The bound Any? is Kotlin's default bound, so T may be a nullable type. The adapter is the
     * NPAW Youbora ad adapter type.
     */
    fun <T : Any?> onAdsAdapterReady(adAdapter: AdAdapter<T>)
    fun onAdsPositionUpdated(position: Int)
    fun onAudioAndSubtitleTracksDetected(audioTracks: List<TrackFormat>?, subtitles: List<TrackFormat>?)
    fun onAutoNextVideoClick(isAutoNext: Boolean)
    fun onBufferingEnd()
    fun onCastConnected()
    fun onDaiStarted()
    /**
     * The DAI duration is a Long, unlike the Int durations of the other ad callbacks.
     */
    fun onDaiStopped(daiDuration: Long)
    fun onEcoModeEnabled(newStatus: Boolean)
    fun onEcoModeLayoutDisplayed(isDisplayed: Boolean)
    fun onEcoModeSettingClicked()
    fun onFirstProgram(broadcastTime: BroadcastTime)
    fun onHighlightDisplayed(highlight: Highlight)
    fun onHighlightPinClicked(highlight: Highlight)
    /** The TV's form, which names where the highlight shows, not which: the tracker's highlight events take one, so none is sent. */
    fun onHighlightDisplayed(highlightLocation: HighlightLocation) {}
    /** The TV's form, which names no highlight (see above). */
    fun onHighlightPinClicked() {}
    /**
     * TvFtvPlayerControlsFragment.seekToHighlight calls this before it works out the seek target,
     * so a tile click is reported even when no seek follows.
     */
    fun onHighlightTileClicked(highlight: Highlight)
    fun onMidrollCapping()
    fun onMidrollUpdates(position: Int, adsDuration: Int, count: Int, number: Int)
    fun onNextVideoSet(nextVideo: FtvVideo)
    /**
     * Closing the app from picture-in-picture and stopping picture-in-picture both carry the same
     * Long DAI time.
     */
    fun onPiPCloseApp(daiTimeInMs: Long)
    fun onPiPFeatureEnabled()
    fun onPiPStarted(origin: PiPStartOrigin)
    fun onPiPStopped(daiTimeInMs: Long)
    fun onPlayAgainClick(isPlayAgain: Boolean)
    fun onPreviousVideoSet(previousVideo: FtvVideo)
    fun onQualityOpen()
    fun onRecommendationClick(label: String?)
    fun onRetryLive()
    fun onShowAccessibilityScreen(textSize: Int, subtitleTextSize: Int)
    fun onShowRetryButton(exception: FtvPlayerException?)
    fun onSkipIntroShown()
    fun onSkipRecapShown()
    fun onSpeedOpen()
    fun onToggleControls(visible: Boolean)
    fun onTokenAlmostExpired()
    fun onTunnelViewEnabled()
    fun onTunnelViewExpanded(isExpanded: Boolean)
    fun onTunnelViewScroll()
    fun onTvTunnelZappingClicked(channelLabel: String?, programLabel: String?)
    fun onTvTunnelZappingScrolled()
    fun onTvTunnelZappingShown()
    fun onTvZappingVideoSet(video: FtvVideo, programTime: String?)
    fun onUserZoomIn(manualZoom: Boolean)
    fun onUserZoomOut(manualZoom: Boolean)
    fun onVideoHeightChanged(height: Int)
    fun onWatchTimeReached(watchTimeInSec: Int)
    fun onZappingAmorceDisplayed()
    fun onZappingLayoutScroll(isMetadata: Boolean)
    /**
     * Sets the FtvPlayerListener of the host app that the events are passed on to.
     */
    fun setListener(listener: FtvPlayerListener)
    fun setNoPrerollCause(noPrerollCause: NoPrerollCause?)
    /**
     * Accepts null, so a crash-logger listener can be removed as well as set.
     */
    fun setOnCrashLoggerListener(listener: CrashLoggerTracker.Listener?)
    fun updateEstatCastingStatus(isCasting: Boolean)
}
