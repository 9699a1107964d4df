/*
 * AudioPlayerTracker builds a next action for an audio item, and running the action sends one
 * event through TrackingExecutor, which here only collects events. PlayerEventMapper then turns
 * that event into named attributes, and the test checks those attributes for an audio with id 42.
 */
package solnoria

import app.catalog.Audio
import app.tracking.audio.PlayerEventMapper
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.event.AudioPlayerEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class AudioPlayerTrackerTest {

    private val sent = mutableListOf<TrackingEvent>()
    /**
     * Every track call except trackAudio appends to sent, so sent.single() proves one event was
     * sent by whichever route was taken.
     */
    private val executor = object : TrackingExecutor {
        override fun trackNext(event: TrackingEvent) { sent += event }
        override fun trackAudio(audio: Audio) = Unit
        override fun trackAutoNext(event: TrackingEvent) { sent += event }
        override fun trackExpand(event: TrackingEvent) { sent += event }
        override fun trackPrevious(event: TrackingEvent) { sent += event }
    }

    private val audio = Audio(
        title = "Ep1", imageId = "img", season = null, episode = null, duration = 60,
        expirationDate = null, beginDate = Date(0), id = 42L, description = "", type = null,
        link = "https://localhost/a.mp3", embed = null, podcastId = null, podcastTitle = "Kids",
        imageUrlNotification = null, markerPiano = null
    )

    @Test
    fun `next from the notification player sends a player start with the audio's content`() {
        // Flagging the notification player picks the player_type value checked below.
        AudioPlayerTracker(executor).buildNextAction(audio, isFromNotificationPlayer = true).execute()

        val event = sent.single() as AudioPlayerEvent
        val attributes = PlayerEventMapper(event).toTrackingEvent().data
        assertEquals("player.start", event.eventName)
        assertEquals("tunnel_next", attributes["feature_status"])
        assertEquals("arriere_plan", attributes["player_type"])
        // The Long id 42 becomes the string "42".
        assertEquals("42", attributes["content_id"])
        // content_type is "replay" although the audio's type is null.
        assertEquals("replay", attributes["content_type"])
        // The title is lowercased: "Ep1" becomes "ep1".
        assertEquals("ep1", attributes["content_title"])
    }
}
