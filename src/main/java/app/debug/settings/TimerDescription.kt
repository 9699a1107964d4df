/*
 * Builds display text for an optional UsageTimer, showing the remaining and initial seconds.
 */
package app.debug.settings

import app.catalog.UsageTimer

private fun timerDescription(usageTimer: UsageTimer) =
    "Timer progress  is ${usageTimer.remainingTimeInSeconds} over ${usageTimer.initialDurationInSeconds}"

/**
 * When the timer is null, the fixed "No current timer" text is returned.
 */
private fun describeTimerOrNone(usageTimer: UsageTimer?) =
    usageTimer?.let(::timerDescription) ?: "No current timer"

fun describeTimer(usageTimer: UsageTimer?) = describeTimerOrNone(usageTimer)
