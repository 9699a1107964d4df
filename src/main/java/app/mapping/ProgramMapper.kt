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
 * Missing additionalProperties or contextualProperties still yield non-null property objects whose
 * fields are all null. The world field is filled from audioMeansId.
 */
fun MarkerPianoResponse.toPianoMarker(): MarkerPiano {
    return MarkerPiano(
        additionalProperties = AdditionalProperties2(
            category = additionalProperties?.category,
            channel = additionalProperties?.channel,
            contentDiffusionDate = additionalProperties?.contentDiffusionDate,
            contentFormat = additionalProperties?.contentFormat,
            contentId = additionalProperties?.contentId,
            contentIdFactory = additionalProperties?.contentIdFactory,
            contentSponsored = additionalProperties?.contentSponsored,
            contentStatus = additionalProperties?.contentStatus,
            contentTitle = additionalProperties?.contentTitle,
            contentType = additionalProperties?.contentType,
            highlight = additionalProperties?.highlight,
            program = additionalProperties?.program,
            programId = additionalProperties?.programId,
            season = additionalProperties?.season,
            subCategory = additionalProperties?.subCategory,
            tag = additionalProperties?.tag,
            world = additionalProperties?.audioMeansId,
        ),
        contextualProperties = ContextualProperties2(
            page = contextualProperties?.page,
            pageType = contextualProperties?.pageType,
        ),
    )
}

/**
 * Keeps the response order, one Program per item, and uses the default empty sliderId for each.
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
 * A missing markerPiano stays null instead of becoming an empty marker.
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
 * An empty list gives false; only an exact, case-sensitive slug match counts.
 */
private fun hasFeuilletonCategory(
    list: List<SubCategoryResponse>,
): Boolean = list.any { item -> item.slug == "feuilletons" }

suspend fun mapToProgram(
    programBuilder: ProgramBuilder,
    programResponse: ProgramResponse,
    sliderId: String = "",
): Program = programBuilder.build(
    id = programResponse.id,
    pianoId = programId(programResponse.id, sliderId),
) {
    setProgramSlug(programResponse.programSlug)
    setTitle(programResponse.title)
    setSubtitle(programResponse.subtitle)
    setDescription(programResponse.description)
    setShortDescription(programResponse.shortDescription)
    setEpisodeCount(programResponse.episodeCount)
    setPremium(programResponse.isPremium)
    setMinAge(programResponse.minAge)
    setMaxAge(programResponse.maxAge)
    // Each collection adds one season, in the order the response lists them.
    programResponse.collections.forEach { programCollectionResponse ->
        mapVideoList(programCollectionResponse)
    }
    setThemeColor(programResponse.themeColor)
    setPresentation(programResponse.markerPiano?.toPianoMarker())
    // The new flag is true exactly when some subcategory slug is feuilletons.
    setNew(hasFeuilletonCategory(programResponse.subCategories))
}

suspend fun ProgramBuilder.mapVideoList(
    programCollectionResponse: ProgramCollectionResponse,
) {
    // A collection without an item adds a season whose details are null; its videos are still
    // mapped.
    addSeason(
        title = programCollectionResponse.label,
        videos = programCollectionResponse.items,
        season = programCollectionResponse.item?.mapSeasonDetails(),
    ) { videoContentResponse, builder ->
        mapToVideo(builder, videoContentResponse)
    }
}
