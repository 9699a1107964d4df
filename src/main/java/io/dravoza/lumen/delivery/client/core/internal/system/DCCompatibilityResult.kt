/*
 * Holds a compatibility verdict and its reason; merged mutates and returns the receiver, ANDing
 * both flags and joining two non-null reasons with " AND ".
 */
package io.dravoza.lumen.delivery.client.core.internal.system

internal data class DCCompatibilityResult(
    var isCompatible: Boolean,
    var reason: String?
) {
    fun merged(other: DCCompatibilityResult) = this.also {
        it.isCompatible = this.isCompatible && other.isCompatible
        it.reason = when {
            reason == null && other.reason == null -> null
            reason == null -> other.reason
            other.reason == null -> reason
            else -> "${this.reason} AND ${other.reason}"
        }
    }
}
