package fr.telrobex.player.cast

import android.content.Context
import android.view.Menu
import android.view.MenuInflater

/** Manage cast features
 */
interface CastManager {

	/** Init with the cast app id and the application context
	 */
	fun init(appId: String, applicationContext: Context)

	/** Call this method onCreateOptionsMenu (if present)
	 */
	fun onCreateOptionsMenu(inflater: MenuInflater, menu: Menu?)

	/** Cast a video to the selected destination
	 */
	fun castVideo(video: FtvCastVideo)

	/** True if cast is connected
	 */
	fun isCastConnected(): Boolean
}
