/*
 * Lets a view model start a video by setting the session on the player it wraps.
 */
package playback

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.core.init.FtvVideoSession

/** The player of a screen, bound to the screen's lifecycle: what its view model plays on. */
class PlayerLifecycle(private val player: FtvPlayer) {

    fun play(session: FtvVideoSession) {
        player.videoSession = session
    }
}
