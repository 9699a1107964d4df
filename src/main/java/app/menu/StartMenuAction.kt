/*
 * A menu button whose action, when run, passes its own entry type to the given MenuInteractions.
 */
package app.menu

import menu.MenuEntryType
import menu.MenuInteractions
import ui.model.ActionButton

data class StartMenuAction(
    override val text: String,
    private val executor: MenuInteractions,
    private val menuEntryType: MenuEntryType,
) : ActionButton(execute = {
    executor.onEntrySelected(menuEntryType)
})
