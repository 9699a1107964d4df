/*
 * Two states of the charger connection: plugged in or unplugged.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal enum class PowerStatus {
    PLUGGED,
    UNPLUGGED
}
