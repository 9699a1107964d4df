package fr.telrobex.player.injection

import android.content.Context
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.manager.UserPreferencesRepository

/** Creates the player instances. */
interface FtvPlayerProvider {
    fun instantiatePlayer(
        context: Context,
        moduleProvider: FtvModuleProvider?,
        userPreferencesRepository: UserPreferencesRepository,
    ): FtvPlayer
}
