/*
 * Converts a catalog Program back into its stored record and converts a ProgramId into the stored
 * id pair. Instead of keeping the image id, it asks the image URL builder for one URL per stored
 * image slot.
 */
package app.mapper

import app.catalog.EntityId
import app.catalog.Program
import fr.telrobex.kids.data.local.internal.model.ProgramDataModel
import fr.telrobex.kids.data.local.internal.model.ProgramIdDataModel
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

/**
 * The arguments are positional, so their order must follow the ProgramDataModel constructor. Each
 * image URL uses a fixed type, width and sometimes ratio; four of them request HeroFullHeight, at
 * widths 300, 800, 2048 and 300.
 */
fun Program.toDataModel(
    imageTailor: ImageUrlBuilder
): ProgramDataModel =
    ProgramDataModel(
        id.toIdDataModel(),
        title,
        description,
        color,
        soundPath,
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.Thumbnail,
            width = 1024,
            imageRatio = ImageRatio.Widescreen
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.Thumbnail,
            width = 1024,
            imageRatio = ImageRatio.Portrait
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.Logo,
            width = 300
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.Hero,
            width = 300
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.HeroFullHeight,
            width = 300
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.HeroFullHeight,
            width = 800
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.HeroFullHeight,
            width = 2048
        ),
        imageTailor.getUrl(
            imageId = imageId,
            imageType = ImageType.HeroFullHeight,
            width = 300
        ),
        minAge,
        maxAge
    )
/**
 * Both ids are copied as they are, so a zero id or an empty readableId stays unset, and
 * matchesProgramId treats it as non-matching.
 */
fun EntityId.ProgramId.toIdDataModel(): ProgramIdDataModel =
    ProgramIdDataModel(
        uniqueId = id,
        readableId = readableId
    )
