/*
 * Checks that ContentSerializerProvider.serializerFor picks the serializer for each content type
 * string and the fallback for any other.
 */
package api.impl

import fr.telrobex.ftvapi.model.AudioResponse
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponseFallBack
import fr.telrobex.ftvapi.model.PodcastResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.VideoResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class ContentSerializerProviderTest {
    @Test
    fun eachApiTypeGetsItsResponseAndUnknownOnesTheFallBack() {
        // Several types share one serializer, and lookup is case-sensitive: "Episode" differs from
        // "episode" and, like the unmatched "live", gets ContentResponseFallBack.
        val expected = mapOf(
            "collection" to CollectionResponse.serializer(), "program" to ProgramResponse.serializer(),
            "episode" to VideoResponse.serializer(), "extrait" to VideoResponse.serializer(),
            "integrale" to VideoResponse.serializer(), "bonus" to VideoResponse.serializer(),
            "serial" to PodcastResponse.serializer(), "episodic" to PodcastResponse.serializer(),
            "audio" to AudioResponse.serializer(), "live" to ContentResponseFallBack.serializer(),
            "Episode" to ContentResponseFallBack.serializer(),
        )
        // Descriptors are compared with the type as the failure message, so a wrong entry names
        // itself.
        expected.forEach { (type, serializer) ->
            assertEquals(type, serializer.descriptor, ContentSerializerProvider.serializerFor(type).descriptor)
        }
    }
}
