/*
 * Result of floating-button resolution: Hidden, or Visible carrying campaign display data and the
 * click action.
 */
package app.videogroup

import app.catalog.EntityId
import ui.model.ActionButton

sealed class FloatingButtonState {
    object Hidden : FloatingButtonState()

    /**
     * Colors and visual may be null; visual is null when the campaign lists no visuals.
     */
    data class Visible(
        val mediaGroupId: EntityId,
        val accessibility: String,
        val text: String,
        val textColor: String?,
        val backgroundColor: String?,
        val visual: String?,
        val clickAction: ActionButton,
    ) : FloatingButtonState()
}
