/*
 * Describes one image by id and type, with its set of resources.
 */
package image

data class Image(
    val id: String,
    val type: ImageType,
    val resources: Set<Resource>,
)
