/*
 * The two coming-next actions that tracking can report: SHOW and CLIC.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class ComingNextAction {
    SHOW, CLIC
}
