/*
 * Sealed set of program-zapping tunnel tracking events. Expansion records whether a user click
 * caused it, and auto-next clicks record an enabled flag.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

// region PROGRAM ZAPPING (TUNNEL)
@InternalApi
sealed class TunnelAction {
    object ENABLED : TunnelAction()
    class EXPANDED(val fromUserClick: Boolean) : TunnelAction()
    object CLICK : TunnelAction()
    object SCROLL : TunnelAction()
    class AUTO_NEXT_CLICK(val enabled: Boolean) : TunnelAction()
}
// endregion
