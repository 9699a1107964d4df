/*
 * Supplies the module provider that player initialization receives, backed by the offline and UI
 * module implementations.
 */
package app.player

import fr.telrobex.player.FtvUiModule
import fr.telrobex.player.injection.FtvModuleProvider
import fr.telrobex.player.offline.FtvOfflineModule
import fr.telrobex.player.offline.OfflineModule
import fr.telrobex.player.ui.UiModule

internal fun createModuleProvider(): FtvModuleProvider = buildModuleProvider()

/**
 * Each getter call builds a new module instance, so nothing is cached or shared between calls.
 */
private fun buildModuleProvider(): FtvModuleProvider = object : FtvModuleProvider {
    override fun getOfflineModule(): OfflineModule = FtvOfflineModule()
    override fun getUiModule(): UiModule = FtvUiModule()
}
