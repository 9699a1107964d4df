/*
 * Holds a filter's label, whether it is selected, and its toggle action button.
 */
package app.search3

import ui.model.ActionButton

data class Filter(
    val label: String,
    val selected: Boolean,
    val toggle: ActionButton
)
