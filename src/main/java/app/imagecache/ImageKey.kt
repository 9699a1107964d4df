package app.imagecache

import image.ImageType

/**
 * Images are cached per id and type; their resources of every width are merged under one key.
 */
internal data class ImageKey(
    val imageId: String,
    val imageType: ImageType,
)
