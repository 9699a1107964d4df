/*
 * Holds one menu item: id, drawable resource, action, and a highlight flag that defaults to off.
 */
package menu

import ui.model.ActionButton

data class MenuEntry(
    val id: Int,
    val drawableRes: Int,
    val action: ActionButton,
    val highlighted: Boolean = false,
)
