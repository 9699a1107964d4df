/*
 * Refreshes ready-state data and returns the configuration of the floating menu button.
 */
package app.domain

import app.catalog.FloatingButtonConfig

interface ReadyStateRepository {
    suspend fun refresh()
    suspend fun getFloatingMenuConfiguration(): FloatingButtonConfig
}
