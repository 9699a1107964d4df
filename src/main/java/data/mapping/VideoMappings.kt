package data.mapping

import fr.telrobex.kids.data.local.internal.model.VideoDataModel
import image.Image
import image.ImageRatio
import image.ImageResource
import image.ImageType
import image.ImageUrlBuilder

/**
 * The prefixes keep ids from different kinds apart, so 42 gives "program_42" and "video_42".
 */
fun programKey(id: Long) = "program_$id"

fun videoKey(id: Long) = "video_$id"

// Registers the widescreen and portrait thumbnails of the video and returns its image key.
fun ImageUrlBuilder.populateVideoMedia(videoDataModel: VideoDataModel): String {
  val id = videoKey(videoDataModel.videoId.id)
  // Both images share one key and type and differ only by ratio. A missing URL is stored as "".
  load(
    Image(
      id,
      ImageType.Thumbnail,
      setOf(ImageResource(0, videoDataModel.thumbnailSixteenNinth ?: "", ImageRatio.Widescreen)),
    ),
  )
  load(
    Image(
      id,
      ImageType.Thumbnail,
      setOf(ImageResource(0, videoDataModel.thumbnailFourThirds ?: "", ImageRatio.Portrait)),
    ),
  )
  return id
}

/**
 * Object form of the helpers above, as the local mappers call them.
 */
object VideoMappings {
  fun programKey(id: Long): String = data.mapping.programKey(id)

  fun populateVideoMedia(imageUrlBuilder: ImageUrlBuilder, videoDataModel: VideoDataModel): String =
    imageUrlBuilder.populateVideoMedia(videoDataModel)
}
