/*
 * Extends the tracks repository with a clear operation that takes a Context.
 */
package fr.telrobex.player.manager

import android.content.Context

interface UserPreferencesRepository: TracksRepository {
    fun clear(context: Context)
}
