/*
 * Both tests run under Robolectric; the second builds the request directly with buildLoadRequest
 * and needs no cast context.
 */
package cast

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import cast.support.buildLoadRequest
import com.google.android.gms.cast.MediaMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Without Play services the cast context factory hands back no caster (the app then has no cast);
 * the load request a caster sends carries each video of the playlist, its start index and the
 * consents.
 */
@RunWith(RobolectricTestRunner::class)
class CastRequestTest {

    @Test
    fun noCasterWithoutPlayServices() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertNull(CastContextFactory().create(app))
    }

    @Test
    fun loadRequestCarriesThePlaylist() {
        // Two videos, the second with an empty image URL; currentIndex 1 selects that second one.
        val playlist = CastPlaylist(
            videos = listOf(
                CastVideo(1L, "Episode 1", "Show", "http://localhost/images/v1.png"),
                CastVideo(2L, "Episode 2", "Show", ""),
            ),
            currentIndex = 1,
            castOptions = CastOptions(isEstatConsentGiven = true, canBeClosed = true),
        )
        val queue = buildLoadRequest(playlist).queueData!!
        // startIndex copies currentIndex.
        assertEquals(1, queue.startIndex)
        // Each item's contentId is its video id as a string: 1L and 2L give "1" and "2".
        assertEquals(listOf("1", "2"), queue.items!!.map { it.media!!.contentId })
        val first = queue.items!![0].media!!
        assertEquals("Episode 1", first.metadata!!.getString(MediaMetadata.KEY_TITLE))
        // Each item's customData holds the consents; isEstatConsentGiven true gives "optin" for
        // estat, while npaw reads "exempted".
        val consent = first.customData!!.getJSONObject("consent")
        assertEquals("optin", consent.getString("estat"))
        assertEquals("exempted", consent.getString("npaw"))
    }
}
