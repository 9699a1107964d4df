/*
 * Exposes the settings screen's title stream and a flow of its states.
 */
package settings

import kotlinx.coroutines.flow.Flow

interface SettingsPresenter {
    val title: Flow<String>
    fun start(): Flow<SettingsState>
}
