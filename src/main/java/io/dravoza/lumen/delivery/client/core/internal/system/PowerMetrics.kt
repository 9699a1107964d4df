/*
 * Seconds spent on external power and on battery.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal data class PowerMetrics(
    val timeSpentPluggedInSec: Long,
    val timeSpentUnpluggedInSec: Long
)
