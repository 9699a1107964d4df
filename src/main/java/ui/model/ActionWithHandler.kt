/*
 * An action whose execute passes its stored event to its handler; description is not passed on, so
 * it keeps the base default.
 */
package ui.model

data class ActionWithHandler<T>(
    override val text: String = "",
    override val isActive: Boolean = true,
    override val drawableId: Int? = null,
    val handler: EventHandler<T>,
    val event: T,
) : ActionButton(text, isActive = isActive, drawableId = drawableId, execute = { handler.onEvent(event) })
