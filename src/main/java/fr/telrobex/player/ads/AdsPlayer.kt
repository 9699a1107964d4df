/*
 * Two-way contract between the video player and an ads engine. initAds hands the engine the
 * session, the ads container, the Listener and the events and audio focus managers. The player
 * then keeps the engine informed through requestAds, onAdsRetrieved, onMediaStateChanged, position
 * and activity-state calls. The engine reports back through Listener with impressions, countdowns,
 * buffering and errors, and returns the screen through releaseControl.
 */
package fr.telrobex.player.ads

import android.view.View
import android.widget.FrameLayout

import com.npaw.youbora.lib6.adapter.AdAdapter
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.state.ActivityState
import fr.telrobex.player.manager.AudioFocusManager
import fr.telrobex.player.manager.EventsManager

interface AdsPlayer {

	fun initAds(attrs: FtvPlayerAttrs, session: FtvVideoSession, adsContainer: FrameLayout, listener: Listener,
		    editorialIds: FloatArray?, eventsManager: EventsManager, audioFocusManager: AudioFocusManager)

	interface Listener {
		fun <T> onAdapterReady(adapter: AdAdapter<T>)

		fun onMediaPaused()

		fun onMediaResumed()

		fun onStartMidroll()

		/**
		 * @param withControls true if the layout controls should be displayed
		 * @param withVideo true if the ads video player should be replaced by main video player
		 * @param withAds true to display ads elements
		 */
		fun releaseControl(withControls: Boolean, withVideo: Boolean, withAds: Boolean)

		fun onMediaStopped(actualAdsDuration: Int, actualAdNumber: Int, estimatedAdsDuration: Int?, estimatedAdNumber: Int?)

		fun onFirstImpression(adsType: AdsType, estimatedAdsDuration: Int?, estimatedAdNumber: Int?)

		fun displayClickThrough(show: Boolean)

		fun displayMidrollCountdown(withIcon: Boolean, position: Int)

		fun onCountdownUpdated(scheduledAdDurationInSec: Int)

		fun onBufferingStart()

		fun onError(errorMessageStringResId: String)

		fun onBufferingEnd()
	}

	fun requestAds()

	fun setObstructionViews(views: List<View>)

	fun onAdsRetrieved(csid: String?, caid: String?, afid: String?, sfid: String?, duration: Int?,
		    isPreview6h: Boolean)

	fun onAdsClicked()

	fun onMediaStateChanged(state: MediaState)

	/**
	 * isSeeking lets the engine tell a user jump in position apart from normal playback progress.
	 */
	fun onMediaPositionUpdated(timeMs: Int, isSeeking: Boolean)

	fun onParentActivityStateChanged(state: ActivityState)

	fun release()

	/**
	 * Moves ad rendering to another container after initAds has already received one.
	 */
	fun switchDisplayView(adsContainer: FrameLayout)

	/**
	 * fromUser defaults to true, so callers pausing for non-user reasons must pass false
	 * explicitly.
	 */
	fun pause(fromUser: Boolean = true)

	fun play()

	fun mute(isMuted: Boolean)

	/**
	 * Force start preroll.
	 */
	fun launchPreroll()
}
