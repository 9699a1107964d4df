/*
 * Remaining time defaults to the initial duration, so UsageTimer(600) starts with 600 seconds
 * left.
 */
package app.catalog

data class UsageTimer(
    val initialDurationInSeconds: Int,
    val remainingTimeInSeconds: Int = initialDurationInSeconds,
)
