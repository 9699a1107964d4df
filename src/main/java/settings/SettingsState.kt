/*
 * Settings screen state: loaded rows grouped under section headers, or empty, or error.
 */
package settings

sealed class SettingsState {

    data class LoadedState(val items: Map<SettingsItem.SectionItem, List<SettingsItem>>, private val age: Int, private val version: String) : SettingsState()

    object EmptyState: SettingsState()

    object ErrorState: SettingsState()

}
