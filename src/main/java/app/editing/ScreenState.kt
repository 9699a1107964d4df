/*
 * Screen states a StateProvider emits. Edit carries actions and selections, Read adds title,
 * subtitle, image and an optional colour, and Empty has no content.
 */
package app.editing

import ui.model.ActionButton
import ui.model.Label

sealed class ScreenState {
    data class Edit(
        val primaryAction: ActionButton,
        val secondaryAction: ActionButton?,
        val selections: List<Selection>
    ) : ScreenState()

    object Empty : ScreenState()

    data class Read(
        val title: String,
        val subtitle: Label,
        val imageId: String,
        val color: String?,
        val primaryAction: ActionButton,
        val secondaryAction: ActionButton?,
        val selections: List<Selection>
    ) : ScreenState()
}
