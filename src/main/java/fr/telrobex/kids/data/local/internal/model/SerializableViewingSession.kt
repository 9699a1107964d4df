/*
 * Serializable record whose startDate string and consumptionInSeconds count are both required.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableViewingSession(
    val startDate: String,
    val consumptionInSeconds : Long
)
