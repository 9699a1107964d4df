/*
 * Action is a plain class, so items compare equal only when they share one Action instance or both
 * have none.
 */
package fr.telrobex.kids.presentation.features.settings

/** An entry of a TV settings row: its label and what a click does (nothing without an action). */
data class SettingsListItem(val title: String, val action: Action? = null) {
    class Action(val onClick: () -> Unit)
}
