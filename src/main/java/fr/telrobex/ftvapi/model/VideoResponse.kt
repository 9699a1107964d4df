/*
 * Models one video item decoded from a JSON API response with kotlinx.serialization, mapping each
 * snake_case key to a Kotlin property and overriding the id and images inherited from
 * ContentResponse. Properties with a default value can be missing from the input; the others have
 * no default to fall back on. Because this is a plain class rather than a data class, equality,
 * hashing and the text form are written by hand and must cover the same properties.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any constructor property added or removed here must also be added to or removed from equals,
 * hashCode and toString, or equal objects could hash differently.
 */
@Serializable
class VideoResponse(
	@SerialName("id") override val id : Long,
	@SerialName("images") override val images : List<ImageResponse> = listOf(),
	@SerialName("marker_piano") val markerPiano : MarkerPianoResponse? = null,
	@SerialName("season") val season : Int? = null,
	@SerialName("episode") val episode : Int? = null,
	@SerialName("downloadable") val downloadable : Boolean? = null,
	@SerialName("title") val title: String,
	@SerialName("si_id") val siId: String,
	@SerialName("type") val type: String,
	@SerialName("program") val program : ProgramResponse?,
	@SerialName("duration") val duration : Int?,
	@SerialName("end_date") val endDate : Long?,
	@SerialName("begin_date") val beginDate : Long?,
	@SerialName("broadcast_begin_date") val broadcastBeginDate : Long?,
	@SerialName("rating_csa_code") val ratingCsaCode : String?
    ) : ContentResponse(){

	/**
	 * Two videos are equal only when all fifteen properties match, and images is compared element
	 * by element through the list's own equals.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is VideoResponse) return false

		if (id != other.id) return false
		if (images != other.images) return false
		if (markerPiano != other.markerPiano) return false
		if (season != other.season) return false
		if (episode != other.episode) return false
		if (downloadable != other.downloadable) return false
		if (title != other.title) return false
		if (siId != other.siId) return false
		if (type != other.type) return false
		if (program != other.program) return false
		if (duration != other.duration) return false
		if (endDate != other.endDate) return false
		if (beginDate != other.beginDate) return false
		if (broadcastBeginDate != other.broadcastBeginDate) return false
		if (ratingCsaCode != other.ratingCsaCode) return false

		return true
	}

	/**
	 * Folds each property in the same order as equals, multiplying by 31 each step and using 0 for
	 * a null; the Int arithmetic wraps on overflow.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()

		result = 31 * result + images.hashCode()
		result = 31 * result + (markerPiano?.hashCode() ?: 0)
		result = 31 * result + (season?.hashCode() ?: 0)
		result = 31 * result + (episode?.hashCode() ?: 0)
		result = 31 * result + (downloadable?.hashCode() ?: 0)
		result = 31 * result + title.hashCode()
		result = 31 * result + siId.hashCode()
		result = 31 * result + type.hashCode()
		result = 31 * result + (program?.hashCode() ?: 0)
		result = 31 * result + (duration?.hashCode() ?: 0)
		result = 31 * result + (endDate?.hashCode() ?: 0)
		result = 31 * result + (beginDate?.hashCode() ?: 0)
		result = 31 * result + (broadcastBeginDate?.hashCode() ?: 0)
		result = 31 * result + (ratingCsaCode?.hashCode() ?: 0)

		return result
	}

	/**
	 * Labels the values with their JSON key names, such as marker_piano, not the Kotlin property
	 * names.
	 */
	override fun toString(): String {
		return "VideoResponse(id=$id, images=$images, marker_piano=$markerPiano, season=$season, " +
				"episode=$episode, downloadable=$downloadable, title=$title, si_id=$siId, " +
				"type=$type, program=$program, duration=$duration, end_date=$endDate, " +
				"begin_date=$beginDate, broadcast_begin_date=$broadcastBeginDate, rating_csa_code=$ratingCsaCode)"
	}
}
