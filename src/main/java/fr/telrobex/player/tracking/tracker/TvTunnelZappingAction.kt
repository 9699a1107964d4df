/*
 * Sealed set of TV tunnel zapping events: show, scroll, and click. A click may carry a row title
 * and a program transition, and both default to null.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

// region PROGRAM ZAPPING (TV TUNNEL)
@InternalApi
sealed class TvTunnelZappingAction {
    object SHOW : TvTunnelZappingAction()
    class CLICK(val rowTitle: String? = null, val programTransition: String? = null) : TvTunnelZappingAction()
    object SCROLL : TvTunnelZappingAction()
}
// endregion
