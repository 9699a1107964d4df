package fr.telrobex.player.offline.model

/**
 * Model that represents the changes that can happen during a download process
 *
 * It contains the Id of the Offline Video, the state, the progression and the downloaded bytes
 */
data class FtvOfflineUpdate(
    val videoId: String,
    val state: FtvOfflineState,
    val progress: Int? = null,
    val downloadedBytes: Long? = null
)
