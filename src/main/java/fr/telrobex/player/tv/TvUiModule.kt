package fr.telrobex.player.tv

import android.content.Context

import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.ui.ComposeUiManager
import fr.telrobex.player.ui.UiManager
import fr.telrobex.player.ui.UiModule

class TvUiModule : UiModule {
    override fun createUiManager(
        context: Context,
        eventsManager: EventsManager,
        offlineProvider: FtvOfflineProvider?
    ): Pair<UiManager, ComposeUiManager> {
        // One TvUiManager instance backs both members of the pair; the Compose manager gets null
        // as its first argument.
        val uiManager = TvUiManager(context, eventsManager, offlineProvider)
        return Pair(
            uiManager,
            ComposeUiManager(null, uiManager)
        )
    }

    override fun createAdsUiManager(context: Context, eventsManager: EventsManager): TvAdsUiManagerImpl {
        return TvAdsUiManagerImpl(context, eventsManager)
    }
}
