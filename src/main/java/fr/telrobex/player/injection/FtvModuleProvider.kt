package fr.telrobex.player.injection

import fr.telrobex.player.offline.OfflineModule
import fr.telrobex.player.ui.UiModule

/** The optional parts a host app plugs into the player: its UI and its offline store. */
interface FtvModuleProvider {
    fun getUiModule(): UiModule? = null
    fun getOfflineModule(): OfflineModule? = null
}
