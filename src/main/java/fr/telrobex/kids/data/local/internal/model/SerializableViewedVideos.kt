/*
 * Serializable list of SerializableViewedVideo plus a nullable version that defaults to 0.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableViewedVideos(
    val version : Int? = 0,
    val videos: List<SerializableViewedVideo> = emptyList()
)
