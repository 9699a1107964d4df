/*
 * Stores a usage timer's initial and remaining seconds for kotlinx.serialization encoding.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableUsageTimer(
    val initialDurationInSeconds: Int,
    val remainingTimeInSeconds: Int,
)
