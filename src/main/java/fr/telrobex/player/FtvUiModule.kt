/*
 * UiModule factory in which each call builds a new FtvUiManager or AdsUiManagerImpl from the given
 * context and events manager, handing the offline provider, which may be null, only to the main UI
 * manager.
 */
package fr.telrobex.player

import android.content.Context

import fr.telrobex.player.manager.EventsManager
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.ui.AdsUiManagerImpl
import fr.telrobex.player.ui.FtvUiManager
import fr.telrobex.player.ui.UiModule

class FtvUiModule : UiModule {
	override fun createUiManager(context: Context, eventsManager: EventsManager,
		    offlineProvider: FtvOfflineProvider?): FtvUiManager {
		return FtvUiManager(context, eventsManager, offlineProvider)
	}

	override fun createAdsUiManager(context: Context, eventsManager: EventsManager): AdsUiManagerImpl {
		return AdsUiManagerImpl(context, eventsManager)
	}
}
