/*
 * Menu action used for the currently selected entry; executing it only calls executor.focus().
 */
package app.menu

import menu.MenuEntryType
import menu.MenuInteractions
import ui.model.ActionButton

data class FocusMenuAction(
    override val text: String,
    private val executor: MenuInteractions,
    private val menuEntryType: MenuEntryType
) : ActionButton(execute = { executor.focus() })
