/*
 * Acts as a factory function that builds a new TvTunnelAdapterManager on each invoke.
 */
package fr.telrobex.player.tv.controls

import fr.telrobex.player.tv.rows.TvTunnelAdapterManager

object TunnelArrayAdapterManagerInitializer : () -> TvTunnelAdapterManager {
    override fun invoke() = TvTunnelAdapterManager()
}
