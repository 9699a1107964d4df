/*
 * Start and stop markers for DAI tracking; a stop also carries the watch time in milliseconds.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class DaiAction {
    object DAI_START : DaiAction()
    class DAI_STOP(
        val watchTimeInMs: Long
    ) : DaiAction()
}
