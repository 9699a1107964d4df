package app.navigation3

/** Provides an image resource. */
interface IconResourceProvider {
    /**
     * Holds a resource id, not a drawable; callers resolve it against a context.
     */
    val iconRes: Int
}
