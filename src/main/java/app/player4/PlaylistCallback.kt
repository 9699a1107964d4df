/*
 * Callback receiving loaded video sessions along with an onLoaded function.
 */
package app.player4

import fr.telrobex.player.core.init.FtvVideoSession

interface PlaylistCallback {
    fun onSessionsLoaded(
        sessions: List<FtvVideoSession>,
        onLoaded: () -> Unit
    )
}
