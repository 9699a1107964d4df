package app.ui.util

/**
 * Object representing an empty backward operation.
 *
 * This object implements the () -> Unit function interface,
 * but performs no operation when invoked.
 */
object NoOpBackAction : () -> Unit {
    /**
     * This is the default for bindBackButton. A tap still runs seasonMetaData.
     */
    override fun invoke() {
        // No-op: This function does nothing.
    }
}
