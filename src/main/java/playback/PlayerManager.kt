/*
 * Holds at most one player and forwards the program's pause and resume to it. When no player is
 * held, both calls do nothing.
 */
package playback

import fr.telrobex.player.FtvPlayer

/**
 * The program-wide hold on the player shown (at most one on TV): it is paused when the program
 * goes to the background and resumed when it comes back.
 */
class PlayerManager {

    private var player: FtvPlayer? = null

    /** Called once at start, after FtvPlayer.init: no player is held yet. */
    fun setup() {
        player = null
    }

    fun attach(player: FtvPlayer) {
        this.player = player
    }

    fun detach(player: FtvPlayer) {
        // A late detach of a player that was already replaced leaves the newer one held.
        if (this.player === player) this.player = null
    }

    fun resume() {
        player?.onResume()
    }

    fun pause() {
        player?.onPause()
    }
}
