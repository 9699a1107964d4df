/*
 * Declares a starter whose start call yields a flow of edition states.
 */
package app.downloads.edition

import kotlinx.coroutines.flow.Flow

interface EditionStarter {
    fun start(): Flow<EditionState>
}
