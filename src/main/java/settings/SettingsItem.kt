/*
 * Defines the row types of the settings list as a sealed hierarchy, so code handling a
 * SettingsItem can match every variant exhaustively. Each row carries an id, a title and an
 * optional description and action. The variants add an icon, a toggle state, an age or a highlight
 * flag.
 */
package settings

import ui.model.ActionButton

sealed class SettingsItem(
    open val id: Int,
    open val title: String,
    open val description: String? = null,
    open val action: ActionButton?,
    open val longClickAction: ActionButton? = null
) {

    /**
     * Section rows never carry a description or action; they also serve as the group keys in
     * SettingsState.LoadedState.
     */
    data class SectionItem(override val id: Int, override val title: String) : SettingsItem(id, title, null, null)

    /**
     * Only this variant forwards a long-click action, and it never has a description; every other
     * row leaves longClickAction at its null default.
     */
    data class TextSettingsItem(override val id: Int,
        override val title: String,
        override val action: ActionButton?,
        override val longClickAction: ActionButton? = null
    ) : SettingsItem(id, title, null, action, longClickAction)

    data class IconSettingsItem(val icon: Int,
        override val id: Int,
        override val title: String,
        override val description: String?,
        override val action: ActionButton?
    ) : SettingsItem(id, title, description, action)

    data class ToggleSettingsItem(val icon: Int,
        val activated: Boolean,
        override val id: Int,
        override val title: String,
        override val description: String?,
        override val action: ActionButton?
    ) : SettingsItem(id, title, description, action)

    data class ChangeAgeSettingsItem(val age: Int,
        val enabled: Boolean,
        override val id: Int,
        override val title: String,
        override val description: String?,
        override val action: ActionButton?
    ) : SettingsItem(id, title, description, action)

    /**
     * highlight is a constructor property, so whether two dashboard rows are equal also depends on
     * it.
     */
    data class DashboardSettingsItem(override val id: Int,
        override val title: String,
        override val description: String?,
        val highlight: Boolean,
        override val action: ActionButton?
    ) : SettingsItem(id, title, description, action)
}
