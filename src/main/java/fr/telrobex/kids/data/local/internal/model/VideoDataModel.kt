/*
 * Holds one video's stored data as a kotlinx.serialization class, with ids, titles, thumbnails,
 * timing and rating fields. Properties with a default may be absent from decoded input and then
 * take that default.
 */
package fr.telrobex.kids.data.local.internal.model

import app.catalog.AgeRating
import data.mapping.ContentRatingMapper
import kotlinx.serialization.Serializable

/**
 * contentRatingCode defaults to the code ContentRatingMapper returns for
 * AgeRating.AppropriateForAllAges, so a missing value reads as all-ages rather than null.
 */
@Serializable
data class VideoDataModel(
    val videoId: VideoIdDataModel,
    val title: String,
    val duration: Int,
    val thumbnailSixteenNinth: String?,
    val thumbnailFourThirds: String?,
    val programId: ProgramIdDataModel? = null,
    val programTitle: String? = null,
    val type: String? = null,
    val season: Int? = null,
    val episode: Int? = null,
    val downloadable: Boolean,
    val expirationDateMs: Long? = null,
    val beginDateInMs: Long? = null,
    val broadcastBeginDateInMs: Long? = null,
    val minAge: Int? = null,
    val contentRatingCode: String? = ContentRatingMapper.toCode(AgeRating.AppropriateForAllAges),
    val siId: String,
    val markerPiano: MarkerPianoDataModel? = null
)
