/*
 * Pairs an action button with its description text.
 */
package dashboard.information

import ui.model.ActionButton

data class RatingItem(
    val action: ActionButton,
    val description: String
)
