/*
 * Button holding only a text and a description, with no execute action passed.
 */
package app.tracking.action

import ui.model.ActionButton

internal data class ErrorVideoAction(
    override val text: String,
    override val description: String,
) : ActionButton(
    text = text,
    description = description
)
