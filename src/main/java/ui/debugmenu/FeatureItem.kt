/*
 * Pairs a feature's id, name and enabled state with its ActionButton.
 */
package ui.debugmenu

import ui.model.ActionButton

data class FeatureItem(val id: Int, val name: String, val isEnabled: Boolean, val action: ActionButton)
