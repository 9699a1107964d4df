package app.mapping

import fr.telrobex.ftvapi.model.AudioResponse
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponse
import fr.telrobex.ftvapi.model.ImageResponse
import fr.telrobex.ftvapi.model.PodcastResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.VideoResponse
import image.Image
import image.ImageRatio
import image.ImageResource
import image.ImageType
import image.ImageUrlBuilder

/**
 * Creates a set of `ImageResource` matching each rendition image linked to this `ImageResponse` instance.
 * @return a set of `ImageResource` matching each rendition image linked to this `ImageResponse` instance.
 */
private fun ImageResponse.toRenditions(): Set<ImageResource> {
    val imageRatio = type.toAspectRatio()
    return urls.entries.mapNotNull { urlEntry -> urlEntry.toRendition(imageRatio) }.toSet()
}

/**
 * Converts a rendition image data into an `ImageResource`.
 * @param imageRatio the image ratio of this rendition.
 * @return an `ImageResource` matching this rendition image data.
 */
private fun Map.Entry<String, String>.toRendition(imageRatio: ImageRatio?) = try {
    // Keys look like "w:640", which gives a width of 640. Any key whose remainder fails to parse
    // yields null, and that rendition is skipped.
    ImageResource(width = key.removePrefix("w:").toInt(), url = value, ratio = imageRatio)
} catch (exception: Exception) {
    null
}

/**
 * Creates a video image list or a collection image list.
 * @param imageBuilder the image library instance.
 * @param id the unique identifier to which these images are biding.
 * @param images the remote images data.
 * @return the identifier binding these images.
 */
private fun addImages(imageBuilder: ImageUrlBuilder, id: String, images: List<ImageResponse>): String {
    images.mapNotNull { imageResponse ->
        val imageType = imageResponse.type.toImageType() ?: return@mapNotNull null
        Image(id, imageType, imageResponse.toRenditions())
    }.forEach(imageBuilder::load)
    // The id is returned even when nothing was loaded, so callers always get a key.
    return id
}

/**
 * Adds the image resources related to the provided content by its type.
 * @receiver the image builder to insert the resources.
 * @param content the content from which extract the images.
 * @param sliderId the optional identifier of the slider to which the content for which the images are being inserted belongs.
 * @return the binding identifier.
 * @see ImageUrlBuilder
 */
internal fun ImageUrlBuilder.addContentImages(
    content: ContentResponse,
    sliderId: String = ""
): String = when (content) {
    is ProgramResponse -> addImages(this, programId(content.id, sliderId), content.images)
    is CollectionResponse -> addImages(this, collectionId(content.id, sliderId), content.images)
    is VideoResponse -> {
        // The result of this call is discarded, so a video returns its fallback key. Both image
        // sets are loaded under their own separate keys.
        addImages(this, videoId(content.id, sliderId), content.images)
        addImages(
            this,
            videoFallbackId(content.id, sliderId),
            content.program?.images ?: emptyList()
        )
    }
    is PodcastResponse -> addImages(this, podcastId(content.id, sliderId), content.images)
    is AudioResponse -> addImages(this, audioId(content.id, sliderId), content.images)
    else -> ""
}

/**
 * Converts an image aspect ratio into an image ratio instance.
 * @return an image ratio instance, if handled. Otherwise [null].
 */
private fun String.toAspectRatio(): ImageRatio? = when {
    // This is a substring match, so "16x9" anywhere counts. Any other ratio gives null, and the
    // renditions then carry no ratio.
    this.contains("16x9") -> ImageRatio.Widescreen
    this.contains("3x4") -> ImageRatio.Portrait
    else -> null
}

/**
 * Converts an image format into an image type instance.
 * @return an image type instance, if handled. Otherwise [null].
 */
private fun String.toImageType(): ImageType? = when {
    // These formats need an exact match. Background and thumbnail variants match by prefix, so
    // "vignette_3x4" becomes Thumbnail.
    this == "hero" -> ImageType.Hero
    this == "hero_plein" -> ImageType.HeroFullHeight
    this == "logo" -> ImageType.Logo
    this == "carre" -> ImageType.Square
    this.startsWith("background") -> ImageType.Background
    this.startsWith("vignette") -> ImageType.Thumbnail
    else -> null
}

/**
 * audioId(42, "s1") gives "audio-42-s1", and with the default empty sliderId it gives "audio-42-".
 * The type prefix keeps equal ids of different types apart.
 */
fun audioId(id: Long, sliderId: String): String = "audio-${id}-${sliderId}"

fun podcastId(id: Long, sliderId: String): String = "podcast-${id}-${sliderId}"

fun collectionId(id: Long, sliderId: String): String = "collection-${id}-${sliderId}"

fun programId(id: Long, sliderId: String): String = "program-${id}-${sliderId}"

fun videoId(id: Long, sliderId: String): String = "video-${id}-${sliderId}"

fun videoFallbackId(id: Long, sliderId: String): String = "video-fallback-${id}-${sliderId}"
