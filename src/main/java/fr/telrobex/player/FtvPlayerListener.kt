package fr.telrobex.player

import fr.telrobex.player.ads.NoMidrollCause
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.core.video.PauseCause
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.ui.FtvPlayerControllerButton
import fr.telrobex.player.ui.display.DisplayMode

/**
 * Every callback has an empty default body, so an implementation overrides only the events it
 * handles. Default argument values such as fromController = false belong to the declaration here.
 * Overrides inherit them and cannot declare their own.
 */
interface FtvPlayerListener {
    /*********************************************/
    /*            1. Video lifecycle             */
    /*********************************************/

    /**
     * Video start callback.
     */
    fun onVideoStart() {}

    /**
     * Watch time reached notification.
     */
    fun onWatchTimeReached(indexPosition: Int) {}

    /**
     * Notification regarding ad position while playing preroll or midroll.
     * @param position Current position in video.
     * @param video Video being played.
     */
    fun onAdsPositionUpdated(position: Int, video: FtvVideo?) {}

    /**
     * Notification regarding followed content position.
     * @param position Current position in video.
     * @param video Video being played.
     */
    fun onPositionUpdated(position: Int, video: FtvVideo?) {}

    /**
     * Notification when player has reached the end of video or stream.
     */
    fun onMediaCompleted(video: FtvVideo?) {}

    /**
     * Notification sent when player has either been stopped by the publisher or by the user
     */
    fun onMediaStopped(video: FtvVideo?, indexPosition: Int, cause: StopCause) {}

    /**
     * Notification sent when player has either been paused by the publisher or by the user
     */
    fun onMediaPaused(video: FtvVideo?, duration: Int, pauseCause: PauseCause) {}

    /**
     * Notification sent when player has been resumed.
     */
    fun onMediaResumed(video: FtvVideo?, duration: Int) {}

    /**
     * Notification sent when media has started.
     */
    fun onMediaStarted() {}

    /**
     * Callback when ended seeking video.
     */
    fun onEndSeek() {}

    /**
     * Callback when thrown an exception during video playback.
     */
    fun onError(exception: FtvPlayerException, media: FtvVideo?) {}

    /**
     * Callback when we try to play a new Media item.
     */
    fun onNewVideoSet(video: FtvVideo) {}

    /**
     * Callback when player controller back click is clicked.
     * @param fromController whether the click comes from the controller.
     */
    fun onClickBackward(fromController: Boolean = false) {}

    /**
     * Callback when player controller forward click is clicked.
     * @param fromController whether the click comes from the controller.
     */
    fun onClickForward(fromController: Boolean = false) {}

    /**
     * DisplayMode callback.
     */
    fun onDisplayModeChanged(displayMode: DisplayMode) {}

    /**
     * MediaSession callback in order to receive callbacks of lock screen buttons.
     */
    fun onMediaSessionUpdated(info: String) {}

    /*********************************************/
    /*                 2. Ads                    */
    /*********************************************/

    /**
     * Preroll has been requested.
     */
    fun onPrerollRequested() {}

    /**
     * Preroll starts.
     */
    fun onPrerollStart() {}

    /**
     * Preroll has been played.
     */
    fun onPrerollEnd() {}

    /**
     * Preroll has started.
     */
    fun onPrerollStarted() {}

    /**
     * Midroll has started.
     */
    fun onMidrollStarted() {}

    /**
     * Midroll progress updates.
     */
    fun onMidrollUpdates(argPos: Int, argError: Int, totalPos: Int, isFallback: Int) {}

    /**
     * Midroll end.
     */
    fun onMidrollEnd() {}

    /**
     * Notification sent when Midroll was not played
     */
    fun onMidrollNotPlayed(noMidrollCause: NoMidrollCause) {}

    /*********************************************/
    /*              3. Zapping                   */
    /*********************************************/

    /**
     * Zapping metadata visibility callback.
     */
    fun onZappingMetadataDisplayed(displayed: Boolean) {}

    /**
     * Zapping new video set callback.
     */
    fun onZappingVideoSet(video: FtvVideo) {}

    /**
     * Carries no video. A listener that needs the current zapping video must keep the one last
     * delivered through onZappingVideoSet.
     */
    fun onZappingClickAmorce() {}

    /**
     * Like onZappingClickAmorce, this carries no arguments, so any context must come from earlier
     * zapping callbacks.
     */
    fun onZappingClickMetadata() {}

    /*********************************************/
    /*                4. Stream                  */
    /*********************************************/

    /**
     * Timeshift callback.
     */
    fun onTimeshiftStateChanged(timeshiftState: TimeshiftState) {}

    /*********************************************/
    /*             5. Tunnel                     */
    /*********************************************/

    /**
     * On click on a tunnel video item
     */
    fun onTunnelViewVideoClick(index: Int) {}

    /**
     * This callback is called right after the player is ready and the video played on.
     */
    fun onFirstImpression(
        video: FtvVideo?,
        isPlayingAds: Boolean,
        duration: Int,
        audioTrack: TrackFormat?,
        subtitleTrack: TrackFormat?
    ) {
    }

    /**
     * Scheduler step callbacks.
     */
    fun onSchedulerTokenizerStart() {}

    /**
     * This and the following scheduler step hooks share the comment above
     * onSchedulerTokenizerStart. They carry no arguments, and each empty body keeps overriding
     * optional.
     */
    fun onSchedulerTokenizerEnd() {}

    fun onSchedulerPathValider() {}

    fun onSchedulerBroadcastTime() {}

    fun onSchedulerGateway() {}

    fun onSchedulerDaiRetriever() {}

    fun onSchedulerGeoloc() {}

    /**
     * Callback when Next button is shown.
     */
    fun onComingNextShow() {}

    /**
     * Callback when Next video is clicked.
     */
    fun onComingNextClick() {}

    /**
     * Callback when a controller item is clicked.
     */
    fun onItemClick(ftvPlayerControllerButton: FtvPlayerControllerButton) {}

    /**
     * Takes no arguments, and the empty body leaves handling optional.
     */
    fun onCastConnected() {}

    /**
     * Either list may be null, so implementations must handle null apart from an empty list.
     */
    fun onAudioAndSubtitleTracksDetected(audios: List<TrackFormat>?, subtitles: List<TrackFormat>?) {}

    /**
     * Callback when the next video is set.
     */
    fun onNextVideoSet(nextVideo: FtvVideo) {}

    /**
     * Unlike most callbacks here, the video is non-null, matching onNextVideoSet.
     */
    fun onPreviousVideoSet(previousVideo: FtvVideo) {}

    /**
     * Callbacks about subtitles and audio.
     */
    fun onSubtitleSelected(selected: TrackFormat?) {}

    /**
     * The selected track may be null, so implementations must accept null here just as in
     * onSubtitleSelected.
     */
    fun onAudioSelected(selected: TrackFormat?) {}

    /**
     * Callback when controls visibility is toggled.
     */
    fun onToggleControls(visible: Boolean) {}
}
