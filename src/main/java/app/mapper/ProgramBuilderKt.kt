/*
 * Turns a stored program record into a catalog Program. It first registers every stored image URL
 * with the image builder under a slug derived from the numeric id, then builds the Program using
 * that slug as its imageId. The match functions let callers find the stored record for a catalog
 * item by either of its ids.
 */
package app.mapper

import app.catalog.EntityId
import app.catalog.MediaCollection
import app.catalog.MediaItem2
import app.catalog.Podcast
import app.catalog.Program
import builders.ProgramBuilder
import fr.telrobex.kids.data.local.internal.model.ProgramDataModel
import fr.telrobex.kids.data.local.internal.model.ProgramIdDataModel
import data.mapping.VideoMappings
import image.Image
import image.ImageRatio
import image.ImageResource
import image.ImageType
import image.ImageUrlBuilder

/**
 * Only Program items can match; collections and podcasts always give false.
 */
fun ProgramDataModel.matchesProgram(program: MediaItem2) =
    when (program) {
        is MediaCollection, is Podcast -> false
        is Program -> id.matchesProgramId(program.id)
    }

suspend fun ProgramDataModel.toProgram(
    programBuilder: ProgramBuilder,
    imageTailor: ImageUrlBuilder
): Program {
    // All eight loads below use this slug, which is the same value passed as imageId to build.
    val imageSlug = VideoMappings.programKey(id.uniqueId)
    // A missing URL becomes an empty string instead of skipping the load, so every load runs
    // whatever the record holds.
    imageTailor.load(
        Image(
            imageSlug,
            ImageType.Thumbnail,
            setOf(ImageResource(1024, thumbnailFourThirds ?: "", ImageRatio.Portrait))
        )
    )
    imageTailor.load(
        Image(
            imageSlug,
            ImageType.Thumbnail,
            setOf(ImageResource(1024, thumbnailSixteenNinth ?: "", ImageRatio.Widescreen))
        )
    )
    imageTailor.load(Image(imageSlug, ImageType.Hero, setOf(ImageResource(400, hero ?: ""))))
    imageTailor.load(
        Image(
            imageSlug,
            ImageType.HeroFullHeight,
            setOf(ImageResource(400, fullHeightHero ?: ""))
        )
    )

    imageTailor.load(Image(imageSlug, ImageType.Logo, setOf(ImageResource(400, logo ?: ""))))
    imageTailor.load(Image(imageSlug, ImageType.Square, setOf(ImageResource(400, square ?: ""))))
    imageTailor.load(
        Image(
            imageSlug,
            ImageType.Background,
            setOf(ImageResource(800, background ?: ""))
        )
    )
    // This is a second Background resource at width 1024, holding the HD URL next to the 800-wide
    // one.
    imageTailor.load(
        Image(
            imageSlug,
            ImageType.Background,
            setOf(ImageResource(1024, backgroundHd ?: ""))
        )
    )

    return programBuilder.build(
        id = id.uniqueId,
        imageId = imageSlug
    ) {
        this.programSlug = this@toProgram.id.readableId
        this.title = this@toProgram.title
        this.subtitle = this@toProgram.description
        this.description = this@toProgram.color
        this.shortDescription = this@toProgram.soundPath
        this.minAge = this@toProgram.minAge
        this.maxAge = this@toProgram.maxAge
    }
}

/**
 * A zero uniqueId or an empty readableId never matches, so two unset ids cannot pair, and a match
 * on either id is enough. Example: a stored pair (0, "abc") matches ProgramId(5, "abc").
 */
fun ProgramIdDataModel.matchesProgramId(programId: EntityId.ProgramId) =
    (uniqueId != 0L && uniqueId == programId.id)
            || (readableId != "" && readableId == programId.readableId)
