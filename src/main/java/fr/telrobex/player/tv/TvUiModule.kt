/*
 * Supplies the TV implementations of the main UI manager and the ads UI manager through the
 * UiModule factory.
 */
package fr.telrobex.player.tv

import android.content.Context

import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.UiModule

class TvUiModule : UiModule {
    /**
     * Each call builds a new TvUiManager with the given context, events manager and optional
     * offline provider.
     */
    override fun createUiManager(
        context: Context,
        eventsManager: EventsManager,
        offlineProvider: FtvOfflineProvider?
    ): UiManager {
        // TvUiManager is also the pause-roll's Compose UI (PauserollComposeUi).
        return TvUiManager(context, eventsManager, offlineProvider)
    }

    override fun createAdsUiManager(context: Context, eventsManager: EventsManager): TvAdsUiManagerImpl {
        return TvAdsUiManagerImpl(context, eventsManager)
    }
}
