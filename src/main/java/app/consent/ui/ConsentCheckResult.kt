package app.consent.ui

/**
 * Outcome of a consent check; Success is the only non-failure value.
 */
internal enum class ConsentCheckResult {
    InvalidCode, NotEnabled, Success
}
