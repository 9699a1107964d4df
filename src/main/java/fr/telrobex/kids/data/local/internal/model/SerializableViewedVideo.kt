/*
 * Kotlinx-serializable record needing only progressInSeconds; other fields default to null, except
 * viewingSessions, which defaults to an empty list yet stays nullable.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializableViewedVideo(
    val mediaId: String? = null,
    val videoId : Long? = null,
    val progressInSeconds: Int,
    val durationInSeconds: Int? = null,
    val programId: SerializableProgramId? = null,
    val lastViewedTimeInMsSinceEpoch: Long? = null,
    val viewingSessions: List<SerializableViewingSession>? = emptyList()
)
