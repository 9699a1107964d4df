/*
 * Passes app-side PlayerConsent and Video values through FtvTrackingMapper. It checks the
 * ConsentState given to each tracker and the fields of the tracking data built for a video.
 */
package lanvilio

import app.player3.PlayerConsent
import app.player3.Video
import fr.telrobex.player.tracking.consent.FtvConsent.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The app's consent and video reach the player's trackers: a refused consent disables Piano but
 * only exempts eStat and Youbora; the slider a video was picked from becomes its Piano zone.
 */
class FtvTrackingMapperTest {

    @Test
    fun refusedConsentDisablesPianoAndExemptsTheOthers() {
        // All three consent flags false.
        val refused = FtvTrackingMapper.toConsent(PlayerConsent(false, false, false))
        assertEquals(ConsentState.DISABLED, refused.pianoConsent)
        assertEquals(ConsentState.EXEMPTED, refused.estatConsent)
        assertEquals(ConsentState.EXEMPTED, refused.youboraConsent)
        // With every flag true, estatConsent is ENABLED, so EXEMPTED comes only from a refusal.
        assertEquals(ConsentState.ENABLED, FtvTrackingMapper.toConsent(PlayerConsent(true, true, true)).estatConsent)
    }

    @Test
    fun sliderBecomesThePianoZone() {
        // The last argument pairs the slider's name with the position 3.
        val video = Video("m1", 42L, "Episode", "Show", 1, 0, "home", "page", "Nouveautés" to 3)
        val data = FtvTrackingMapper.toPianoTracking(video)
        assertEquals("Episode", data.page)
        assertEquals("Nouveautés", data.zone)
        // The position and the id 42L become strings, "3" and "42", and the video title becomes
        // the page.
        assertEquals("3", data.positionVignette)
        assertEquals("42", data.contentId)
    }
}
