/*
 * Serializable playback record for an audio: required progress in seconds, plus optional duration,
 * podcast and last-view time, and viewing sessions defaulting to empty.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializablePlayedAudio(
    val audioId: Long? = null,
    val progressInSeconds: Int,
    val durationInSeconds: Int? = null,
    val podcastId: SerializablePodcastId? = null,
    val lastViewedTimeInMsSinceEpoch: Long? = null,
    val viewingSessions: List<SerializableViewingSession> = emptyList()
)
