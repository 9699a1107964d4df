/*
 * Maps a content type string to the serializer of the matching ContentResponse subtype, checking
 * the ContentType groups in a fixed order.
 */
package api.impl

import fr.telrobex.ftvapi.model.AudioResponse
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponse
import fr.telrobex.ftvapi.model.ContentResponseFallBack
import fr.telrobex.ftvapi.model.PodcastResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.VideoResponse

import kotlinx.serialization.KSerializer

object ContentSerializerProvider {
  /**
   * Matching is exact and case-sensitive, and the first group containing type wins. For example,
   * extrait gives VideoResponse, while Episode gives ContentResponseFallBack, so the result is
   * never null.
   */
  fun serializerFor(type: String): KSerializer<out ContentResponse> =
      when {
        ContentType.Collection.types.contains(type) -> CollectionResponse.serializer()
        ContentType.Program.types.contains(type) -> ProgramResponse.serializer()
        ContentType.Video.types.contains(type) -> VideoResponse.serializer()
        ContentType.Podcast.types.contains(type) -> PodcastResponse.serializer()
        ContentType.Audio.types.contains(type) -> AudioResponse.serializer()
        else -> ContentResponseFallBack.serializer()
      }
}
