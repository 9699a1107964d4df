/*
 * Extends CastManager with player-facing hooks: a media-route button view, the cast overlay and
 * notice of video changes. Its Listener lets the implementation report connection changes and
 * overlay updates, and ask the player for the playback position, the current video, the preferred
 * track pair and the auto-start setting.
 */
package fr.telrobex.player.cast

import android.content.Context
import android.content.res.ColorStateList
import android.view.View

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.util.InternalApi

/** Internal cast api
 */
@InternalApi
interface InternalCastManager : CastManager {

	fun provideMediaRoute(activityContext: Context, tintColor: ColorStateList? = null): View

	fun getCastOverlayLayout(context: Context): CastOverlay

	/** Call this method whenever the player video is changed
	 */
	fun onVideoSet(video: FtvVideo)

	fun unsubscribe()

	fun setListener(listener: Listener?)

	interface Listener {
		fun onCastConnected()

		fun onCastDisconnected(playbackPosition: Int)

		fun updateOverlay(content: String, nextUpAutoStart: Boolean)

		fun getPlaybackPosition(): Int

		fun getFtvVideo(): FtvVideo?

		fun getUserPrefTracks(): Pair<TrackFormat, TrackFormat>

		fun isAutoStart(): Boolean
	}
}
