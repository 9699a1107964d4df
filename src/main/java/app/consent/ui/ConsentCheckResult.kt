/*
 * Declares three result values: InvalidCode, NotEnabled and Success.
 */
package app.consent.ui

enum class ConsentCheckResult {
    InvalidCode, NotEnabled, Success
}
