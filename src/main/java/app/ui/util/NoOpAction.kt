package app.ui.util

/**
 * Object representing a no-operation function.
 *
 * This object is used when a function reference is required but no action needs to be performed.
 * It serves as a placeholder for optional parameters or callbacks.
 */
object NoOpAction : () -> Unit {
    /**
     * This is the default onClick of bindButtonState, so callers may leave the callback out.
     */
    override fun invoke() {
        // No-op: This function intentionally does nothing.
    }
}
