/*
 * Holds the error text and its buttons; the second button is optional and defaults to null.
 */
package presentation.technicalerror

import ui.model.ActionButton

data class TechnicalErrorState(
    val errorText: String,
    val primaryAction: ActionButton,
    val secondaryAction: ActionButton? = null
)
