package fr.telrobex.kids.data.local.internal.repositories

import fr.telrobex.kids.data.local.internal.model.SerializableVideoId
import kotlinx.serialization.Serializable

/**
 * Wrapper for the list of video ids that have failed to download.
 */
@Serializable
data class FailedDownloads(
    val videoIds: List<SerializableVideoId>,
)
