/*
 * Serializable wrapper that carries a list of video data models.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
data class VideosDataModel(
    val videos: List<VideoDataModel>,
)
