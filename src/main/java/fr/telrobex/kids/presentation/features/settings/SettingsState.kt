/*
 * Content keeps its sections in list order, each pairing a Section title with its items; Idle and
 * Loading carry no data.
 */
package fr.telrobex.kids.presentation.features.settings

/** The TV settings: one row per section, under the profile (the child's age). */
sealed class SettingsState {
    object Idle : SettingsState()
    object Loading : SettingsState()
    data class Content(
        val firstName: String,
        val sections: List<Pair<Section, List<SettingsListItem>>>,
    ) : SettingsState()

    data class Section(val title: String)
}
