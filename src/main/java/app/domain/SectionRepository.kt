/*
 * Loads settings as a map from each setting to a list of settings.
 */
package app.domain

import app.catalog.Setting

interface SectionRepository {
    suspend fun getSettings(): Map<Setting, List<Setting>>
}
