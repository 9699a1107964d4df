/*
 * Implements FtvPlayerProvider by building a new FtvPlayerImpl on each call from the given
 * context, the optional module provider and the user preferences repository.
 */
package fr.telrobex.player.injection

import android.content.Context
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.manager.UserPreferencesRepository

class FtvPlayerProviderImpl : FtvPlayerProvider {
    override fun instantiatePlayer(
        context: Context,
        moduleProvider: FtvModuleProvider?,
        userPreferencesRepository: UserPreferencesRepository
    ) = FtvPlayerImpl(
        context,
        moduleProvider,
        userPreferencesRepository
    )
}
