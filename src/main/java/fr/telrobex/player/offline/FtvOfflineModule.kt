/*
 * Supplies the offline provider by passing the context to FtvOffline's shared manager.
 */
package fr.telrobex.player.offline

import android.content.Context

class FtvOfflineModule : OfflineModule {
    override fun getOfflineProvider(context: Context): FtvOfflineProvider = FtvOffline.with(context)
}
