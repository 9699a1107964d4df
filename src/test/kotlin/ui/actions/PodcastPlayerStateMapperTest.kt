/*
 * Maps a podcast and its audios into the player's UI state and checks titles, ids, formatted
 * durations, episode text and notification images per audio. It then runs the play/pause action
 * and checks that the action hands the selected audio to the tracker. The formatter returns text
 * naming its argument, so each assertion shows which formatting call produced it.
 */
package ui.actions

import app.catalog.Audio
import app.catalog.EntityId
import app.catalog.Podcast
import app.catalog.TalleRex
import app.formatting.StringFormatter
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import solnoria.AudioPlayerTracker
import solnoria.TrackingExecutor
import java.util.Date

class PodcastPlayerStateMapperTest {

    private object Strings : StringFormatter {
        override fun formatAgeMinimum(ageRequire: Int) = "$ageRequire+"
        override fun formatAge(ageRequire: Int) = "from $ageRequire"
        override fun formatAgeRequire(ageRequire: String) = "needs $ageRequire"
        override fun formatEpisodes(quantityEpisode: Int) = "$quantityEpisode episodes"
        override fun formatEpisodeCount(episode: Int) = "episode $episode"
        override fun formatPositionOfSize(position: Int, size: Int) = "$position of $size"
        override val podcastAudioListEmptyLabel = "nothing"
        override fun hoursText(hours: Int) = "$hours h"
        override fun daysText(days: Int) = "$days d"
    }

    /**
     * Collects every audio handed to trackAudio.
     */
    private val stopped = mutableListOf<Audio>()
    private val executor = object : TrackingExecutor {
        override fun trackNext(event: TrackingEvent) = Unit
        override fun trackAudio(audio: Audio) { stopped += audio }
        override fun trackAutoNext(event: TrackingEvent) = Unit
        override fun trackExpand(event: TrackingEvent) = Unit
        override fun trackPrevious(event: TrackingEvent) = Unit
    }

    /**
     * Builds an Audio whose only varying fields are id, episode and duration; the id also names
     * the title, image and link.
     */
    private fun audio(id: Long, episode: Int?, duration: Int) = Audio(
        title = "Ep$id", imageId = "img$id", season = null, episode = episode, duration = duration,
        expirationDate = null, beginDate = Date(0), id = id, description = "", type = null,
        link = "https://localhost/a$id.mp3", embed = null, podcastId = null, podcastTitle = "Kids",
        imageUrlNotification = null, markerPiano = null
    )

    @Test
    fun everyAudioBecomesAPlayerItemAndTheStopActionIsTheSelectedOnes() {
        val first = audio(1, episode = 3, duration = 3725)
        val second = audio(2, episode = null, duration = 90)
        val podcast = Podcast(EntityId.PodcastId(7, "p7"), "Stories", "img7", minAge = 3, countMedias = 2, deeplinkPath = "/p7")

        // currentAudioSelected is a zero-based index, so 1 selects second.
        val ui = PodcastPlayerStateMapper(AudioPlayerTracker(executor), Strings)
            .map(TalleRex(podcast, listOf(first, second)), currentAudioSelected = 1)

        assertEquals("Stories", ui.titlePodcast)
        assertEquals(listOf(1L, 2L), ui.audios.map { it.id })
        // 3725 seconds is 1 h 2 min 5 s, giving 01:02:05; 90 seconds, under an hour, gives 01:30
        // with no hour field.
        assertEquals(listOf("01:02:05", "01:30"), ui.audios.map { it.durationPlayer })
        // A null episode is formatted as episode 0.
        assertEquals(listOf("episode 3", "episode 0"), ui.audios.map { it.description })
        // Null notification images become empty strings.
        assertEquals(listOf("", ""), ui.audios.map { it.imageUrlNotification })
        ui.actionPlayPause.execute()
        assertEquals(1, stopped.size)
        assertSame(second, stopped.single())
    }
}
