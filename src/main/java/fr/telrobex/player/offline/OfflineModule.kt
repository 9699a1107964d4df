package fr.telrobex.player.offline

import android.content.Context

/**
 * Gives the offline provider for the given Context.
 */
interface OfflineModule {
    /**
     * Get an implementation of FtvOfflineProvider
     */
    fun getOfflineProvider(context: Context): FtvOfflineProvider
}
