package fr.telrobex.player.cast

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.ui.FtvPlayerControllerItem

/** Overlay to display when the user is casting the video
 */
interface CastOverlay {

	/** Refresh overlay UI
	 */
	fun updateUI(content: String, nextUpAutoStart: Boolean)

	fun setPlayerVideo(ftvVideo: FtvVideo)

	/**
	 * Accepts null.
	 */
	fun setListener(listener: Listener?)

	fun addControllerItem(item: FtvPlayerControllerItem)

	fun removeControllerItem(item: FtvPlayerControllerItem)

	interface Listener {
		fun onBackArrowClick()

		fun onPlayVideo()

		// The overlay queries the zoom state on demand rather than storing it.
		fun isZoomed(): Boolean
	}
}
