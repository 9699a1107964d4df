/*
 * Checks the mappers between app models and their stored serializable forms. A configuration goes
 * through JSON and back, the feature list maps to and from a single flag, and a stored video id
 * maps back to a VideoId.
 */
package app.mapper

import app.catalog.AppFeature
import app.catalog.VideoId
import app.domain.AppConfiguration
import app.domain.Environment
import builders.VideoIdBuilder
import fr.telrobex.kids.data.local.internal.model.SerializableConfiguration
import fr.telrobex.kids.data.local.internal.model.SerializableFeature
import fr.telrobex.kids.data.local.internal.model.SerializableVideoId
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalMappersTest {
    @Test
    fun configurationSurvivesAStoredRoundTrip() {
        val config = AppConfiguration(
            boConfiguration = Environment.PREPROD,
            activateShortTimings = true,
            isDevelopmentBuild = true,
            isTrackingPreProd = true,
            expireFullSeenVideos = false,
        )
        // Encoding and decoding with kotlinx.serialization means the stored form must keep every
        // field for equals to hold on the five flags.
        val stored = Json.encodeToString(SerializableConfiguration.serializer(), config.toSerializableConfiguration())
        val back = Json.decodeFromString(SerializableConfiguration.serializer(), stored).toConfiguration()
        assertEquals(config, back)
    }

    @Test
    fun featuresMapToAndFromTheStoredFlag() {
        // A true flag gives a list with InAppReview, and false gives an empty list.
        assertEquals(listOf(AppFeature.InAppReview), SerializableFeature(inAppReviewEnabled = true).toFeatures())
        assertEquals(emptyList<AppFeature>(), SerializableFeature(inAppReviewEnabled = false).toFeatures())
        assertTrue(listOf(AppFeature.InAppReview).toSerializableFeature().inAppReviewEnabled)
    }

    @Test
    fun storedVideoIdsNeedAnIdOrAMediaId() {
        val id = SerializableVideoId(id = -1, mediaId = "m-1").toVideoId(VideoIdBuilder())
        assertEquals(VideoId(-1, "m-1"), id)
        // An id of -1 with an empty media id carries neither, so toVideoId is expected to throw;
        // runCatching turns the throw into a failure result.
        assertTrue(runCatching { SerializableVideoId(-1, "").toVideoId(VideoIdBuilder()) }.isFailure)
    }
}
