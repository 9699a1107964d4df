/*
 * Serializable holder for played audio entries and a nullable version, each falling back to its
 * default (0 or empty) when absent.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class SerializablePlayedAudios(
    val version: Int? = 0,
    val audios: List<SerializablePlayedAudio> = emptyList()
)
