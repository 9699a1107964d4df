/*
 * Keeps the screen's current player and registers it with the shared PlayerManager. attachPlayer
 * must run before createTunnel or bindLifecycle, since both throw on a null player. bindLifecycle
 * captures the player at call time and detaches that same instance from the manager when the
 * lifecycle is destroyed.
 */
package playback

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import fr.telrobex.player.FtvPlayer
import tunnel.TunnelController

/**
 * Joins the TV player screen's player to the program: the program-wide [PlayerManager] holds it
 * (paused and resumed with the program) for as long as the screen lives.
 */
class PlayerController(private val playerManager: PlayerManager) {

    private var player: FtvPlayer? = null

    fun attachPlayer(playerView: FtvPlayer) {
        player = playerView
        playerManager.attach(playerView)
    }

    /** The tunnel of the attached player; attachPlayer comes first. */
    fun createTunnel(): TunnelController = TunnelController(requireNotNull(player))

    /** When [lifecycle] ends, the program lets go of the player. */
    fun bindLifecycle(lifecycle: Lifecycle): PlayerLifecycle {
        val player = requireNotNull(player)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                playerManager.detach(player)
                // The field is cleared only if no other player was attached since the binding, so
                // a newer player stays held.
                if (this@PlayerController.player === player) this@PlayerController.player = null
            }
        })
        return PlayerLifecycle(player)
    }
}
