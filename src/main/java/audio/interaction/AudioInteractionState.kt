/*
 * Immutable values the view renders: an image, a description and two action buttons.
 */
package audio.interaction

import ui.model.ActionButton

data class AudioInteractionState(
    val imageId: Int,
    val description: String,
    val confirmAction: ActionButton,
    val cancelAction: ActionButton
)
