/*
 * An action button that forwards a fixed event to its handler at most once, then ignores later
 * execute calls. Its equality, hash and string form cover the text, active flag, drawable, handler
 * and event.
 */
package ui.model

/**
 * An action that passes its event to the handler on the first invocation only.
 */
class OneShotAction<T>(
    override val text: String = "",
    override val isActive: Boolean = true,
    override val drawableId: Int? = null,
    val handler: EventHandler<T>,
    val event: T
) : ActionButton(
    text,
    isActive = isActive,
    drawableId = drawableId,
) {
    /**
     * Each instance has its own flag, and the flag is left out of equals and hashCode, so two
     * equal actions can differ in whether they have fired.
     */
    private var triggered = false
    override val execute: () -> Unit = {
        if (!triggered) {
            handler.onEvent(event)
            // The flag is set only after onEvent returns, so if the handler throws, a later call
            // tries again.
            triggered = true
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OneShotAction<*>) return false

        if (text != other.text) return false
        if (isActive != other.isActive) return false
        if (drawableId != other.drawableId) return false
        if (handler != other.handler) return false
        if (event != other.event) return false

        return true
    }

    /**
     * Uses the same fields as equals with the 31 multiplier, and a null drawable or event
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + (if (isActive) 1 else 0)
        result = 31 * result + (drawableId?.hashCode() ?: 0)
        result = 31 * result + handler.hashCode()
        result = 31 * result + (event?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OneShotAction(text=$text, isActive=$isActive, drawableId=$drawableId, handler=$handler, event=$event)"
    }
}
