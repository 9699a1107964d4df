/*
 * Models one program from the API as a serializable VideoGroupResponse, supplying its id and
 * images plus program-specific fields.
 */
package fr.telrobex.ftvapi.model

import kotlinx.serialization.Serializable

/**
 * Snake_case property names serve directly as JSON keys, and properties with defaults may be
 * missing from the input.
 */
@Serializable
data class ProgramResponse(
    override val id: Long,
    override val images: List<ImageResponse>,
    val type: String,
    val age_min: Int? = null,
    val age_max: Int? = null,
    val color: String?,
    val description: String = "",
    val label: String,
    val sound: String?,
    val label_edito: String? = null,
    val marker_piano: MarkerPianoResponse? = null,
    val video_counter: Int?,
    val collections: List<ProgramCollectionResponse> = emptyList(),
    val sub_categories: List<SubCategoryResponse> = emptyList(),
    val downloadable: Boolean = false,
    val program_path: String?,
) : VideoGroupResponse()
