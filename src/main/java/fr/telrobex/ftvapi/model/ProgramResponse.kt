package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the JSON, but nullable fields without one, such as color
 * or video_counter, must still appear, even as null.
 */
@Serializable
data class ProgramResponse(
    override val id: Long,
    override val images: List<ImageResponse>,
    override val type: String,
    override val age_min: Int? = null,
    override val age_max: Int? = null,
    override val color: String?,
    override val description: String = "",
    override val label: String,
    override val sound: String?,
    override val label_edito: String? = null,
    override val marker_piano: MarkerPianoResponse? = null,
    val video_counter: Int?,
    val collections: List<ProgramCollectionResponse> = emptyList(),
    val sub_categories: List<SubCategoryResponse> = emptyList(),
    val downloadable: Boolean = false,
    val program_path: String?,
) : VideoGroupResponse()
