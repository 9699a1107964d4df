package app.mapper

import app.catalog.EntityId
import app.catalog.Program
import fr.telrobex.kids.data.local.internal.model.ProgramDataModel
import fr.telrobex.kids.data.local.internal.model.ProgramIdDataModel
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder

/**
 * The arguments are positional, so their order must follow the ProgramDataModel constructor.
 * Swapping two URL lines would store each URL under the other's field.
 */
fun Program.toDataModel(
    imageTailor: ImageUrlBuilder
): ProgramDataModel =
    ProgramDataModel(
        programId.toIdDataModel(),
        url,
        status,
        title,
        label,
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.Thumbnail,
            resolution = 1024,
            ratio = ImageRatio.Widescreen
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.Thumbnail,
            resolution = 1024,
            ratio = ImageRatio.Portrait
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.Logo,
            resolution = 300
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.Hero,
            resolution = 300
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.HeroFullHeight,
            resolution = 300
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.HeroFullHeight,
            resolution = 800
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.HeroFullHeight,
            resolution = 2048
        ),
        imageTailor.getUrl(
            entityId = slug,
            imageType = ImageType.HeroFullHeight,
            resolution = 300
        ),
        year,
        maxAge
    )
/**
 * Both id forms are copied, so matchesProgramId can later match on either one.
 */
fun EntityId.ProgramId.toIdDataModel(): ProgramIdDataModel =
    ProgramIdDataModel(
        uniqueId = id,
        readableId = readableId
    )
