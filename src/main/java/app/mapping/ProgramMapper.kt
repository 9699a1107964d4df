/*
 * Converts program API responses into catalog objects. A program list is mapped item by item
 * through mapToProgram, which fills a ProgramBuilder, adds one season per collection through
 * mapVideoList and converts piano markers with toPianoMarker. Seasons reuse that marker conversion
 * through mapSeasonDetails.
 */
package app.mapping

import app.catalog.AdditionalProperties2
import app.catalog.ContextualProperties2
import app.catalog.MarkerPiano
import app.catalog.Program
import app.catalog.SeasonDetails
import builders.ProgramBuilder
import fr.telrobex.ftvapi.model.MarkerPianoResponse
import fr.telrobex.ftvapi.model.ProgramCollectionResponse
import fr.telrobex.ftvapi.model.ProgramListResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.SeasonDetailsResponse
import fr.telrobex.ftvapi.model.SubCategoryResponse

/**
 * Both nested objects are always created, even when additional_properties or contextual_properties
 * is missing; then every field inside is null, so a marker with no additional_properties still
 * yields an AdditionalProperties2 with all fields null.
 */
fun MarkerPianoResponse.toPianoMarker(): MarkerPiano {
    return MarkerPiano(
        additionalProperties = AdditionalProperties2(
            category = additional_properties?.category,
            channel = additional_properties?.channel,
            contentDiffusionDate = additional_properties?.content_diffusion_date,
            contentFormat = additional_properties?.content_format,
            contentId = additional_properties?.content_id,
            contentIdFactory = additional_properties?.content_id_factory,
            contentSponsored = additional_properties?.content_sponsored,
            contentStatus = additional_properties?.content_status,
            contentTitle = additional_properties?.content_title,
            contentType = additional_properties?.content_type,
            highlight = additional_properties?.highlight,
            program = additional_properties?.program,
            programId = additional_properties?.program_id,
            season = additional_properties?.season,
            subCategory = additional_properties?.sub_category,
            tag = additional_properties?.tag,
            audioMeansId = additional_properties?.audiomeans_id,
        ),
        contextualProperties = ContextualProperties2(
            page = contextual_properties?.page,
            pageType = contextual_properties?.page_type,
        ),
    )
}

/**
 * Maps items in order, one Program per item, with sliderId left at its default; empty items give
 * an empty list.
 */
suspend fun ProgramListResponse.mapToProgramsList(
    programBuilder: ProgramBuilder,
) = items.map { programItemResponse ->
    mapToProgram(
        programBuilder = programBuilder,
        programResponse = programItemResponse,
    )
}

/**
 * Copies field for field; markerPiano is converted only when present and otherwise stays null.
 */
private fun SeasonDetailsResponse.mapSeasonDetails() = SeasonDetails(
    ageMin = ageMin,
    ageMax = ageMax,
    color = color,
    description = description,
    downloadable = downloadable,
    id = id,
    label = label,
    labelEdito = labelEdito,
    markerPiano = markerPiano?.toPianoMarker(),
    programPath = programPath,
    sound = sound,
    type = type,
    videoCounter = videoCounter,
)

/**
 * Matches url_complete exactly and case-sensitively; an empty list gives false.
 */
private fun hasFeuilletonCategory(
    list: List<SubCategoryResponse>,
): Boolean = list.any { item -> item.url_complete == "feuilletons" }

/**
 * imageId is computed by programId from the response id and sliderId rather than read from the
 * response.
 */
suspend fun mapToProgram(
    programBuilder: ProgramBuilder,
    programResponse: ProgramResponse,
    sliderId: String = "",
): Program = programBuilder.build(
    id = programResponse.id,
    imageId = programId(programResponse.id, sliderId),
) {
    programSlug = programResponse.program_path
    title = programResponse.label
    // Several targets read differently named fields: subtitle gets description, description gets
    // color, shortDescription gets sound, isPremium gets downloadable and themeColor gets
    // label_edito.
    subtitle = programResponse.description
    description = programResponse.color
    shortDescription = programResponse.sound
    episodeCount = programResponse.video_counter
    isPremium = programResponse.downloadable
    minAge = programResponse.age_min
    maxAge = programResponse.age_max
    // Each collection becomes one season, in collection order.
    programResponse.collections.forEach { programCollectionResponse ->
        mapVideoList(programCollectionResponse)
    }
    themeColor = programResponse.label_edito
    presentation = programResponse.marker_piano?.toPianoMarker()
    isNew = hasFeuilletonCategory(programResponse.sub_categories)
}

suspend fun ProgramBuilder.mapVideoList(
    programCollectionResponse: ProgramCollectionResponse,
) {
    // The label becomes the season title and the items its videos; season details exist only when
    // item is non-null, and each video goes through mapToVideo with the builder addSeason
    // supplies.
    addSeason(
        title = programCollectionResponse.label,
        videoDTOs = programCollectionResponse.items,
        seasonDetails = programCollectionResponse.item?.mapSeasonDetails(),
    ) { videoContentResponse, builder ->
        mapToVideo(builder, videoContentResponse)
    }
}
