/*
 * Copies a usage timer's initial duration and remaining time, both in seconds, between the stored
 * and catalog types without changing either value.
 */
package app.mapper

import app.catalog.UsageTimer
import fr.telrobex.kids.data.local.internal.model.SerializableUsageTimer

fun SerializableUsageTimer.toUsageTimer() =
    UsageTimer(
        initialDurationInSeconds = initialDurationInSeconds,
        remainingTimeInSeconds = remainingTimeInSeconds
    )

fun UsageTimer.toSerializableUsageTimer() =
    SerializableUsageTimer(
        initialDurationInSeconds = initialDurationInSeconds,
        remainingTimeInSeconds = remainingTimeInSeconds,
    )
