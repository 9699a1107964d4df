/*
 * Names a selectable configuration together with its button action. The Prod and PreProd variants
 * let DebugSettings tell the two apart.
 */
package ui.debugmenu

import ui.model.ActionButton

sealed class DebugMenuItem(open val name: String, open val action: ActionButton) {
    data class Prod(override val name: String, override val action: ActionButton) : DebugMenuItem(name, action)

    data class PreProd(override val name: String, override val action: ActionButton) : DebugMenuItem(name, action)
}
