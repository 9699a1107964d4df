/*
 * Maps a catalog Audio item to audio tracking metadata and its Piano property map. With no marker
 * the catalog fields are used; with a marker, its values take over.
 */
package app.tracking2

import app.catalog.AdditionalProperties
import app.catalog.Audio
import app.catalog.MarkerPiano
import org.junit.Assert.assertEquals
import org.junit.Test
import tracking.piano.audioMetadataMap
import java.util.Date

class TrackingMetadataTest {

    /**
     * A fixed catalog item; only markerPiano varies between tests.
     */
    private fun audio(marker: MarkerPiano?) = Audio(
        title = "Ep1", imageId = "img", season = 1, episode = 2, duration = 60,
        expirationDate = null, beginDate = Date(0), id = 42L, description = "", type = null,
        link = "https://localhost/a.mp3", embed = null, podcastId = null, podcastTitle = "Kids",
        imageUrlNotification = null, markerPiano = marker
    )

    @Test
    fun `audio metadata falls back to the catalog item and reaches the piano properties`() {
        val metadata = audio(marker = null).toAudioMetadata()

        // The page joins podcastTitle and title with an underscore: "Kids" and "Ep1" give
        // "Kids_Ep1".
        assertEquals("Kids_Ep1", metadata.page)
        assertEquals("audio", metadata.pageType)
        // content_id is the item id 42 as a string, and fields with no value come out as empty
        // strings.
        assertEquals(
            mapOf(
                "content_title" to "Ep1", "content_type" to "audio", "content_id" to "42",
                "content_format" to "", "content_status" to "replay", "season" to "", "audiomeans_id" to ""
            ),
            metadata.audioMetadataMap()
        )
    }

    @Test
    fun `audio metadata prefers the marker values`() {
        val marker = MarkerPiano(
            AdditionalProperties(contentId = 7L, contentTitle = "Title", season = "s2", audioMeansId = "am")
        )
        // The marker's values replace the catalog id 42 and the title "Ep1".
        val metadata = audio(marker).toAudioMetadata()

        assertEquals(7L, metadata.contentId)
        assertEquals("Title", metadata.contentTitle)
        assertEquals("s2", metadata.season)
        assertEquals("am", metadata.audioMeansId)
    }
}
