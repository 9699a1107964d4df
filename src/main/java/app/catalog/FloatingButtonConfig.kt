package app.catalog

/**
 * The floating-button campaigns of the remote configuration.
 */
data class FloatingButtonConfig(
    val campaigns: List<Campaign>,
)
