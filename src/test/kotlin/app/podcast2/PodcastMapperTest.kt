/*
 * Checks the mapper that turns a podcast's audios into list items whose tap hands a PodcastPlayer
 * to the ActionExecutor. A clock fixed at Date(0) and Strings with plain formats make every label
 * predictable, and played records each player the executor receives.
 */
package app.podcast2

import app.audio.ActionExecutor
import app.catalog.Audio
import app.catalog.EntityId
import app.catalog.PodcastPlayer
import app.date.Clock
import app.formatting.StringFormatter
import expiry.ExpirationDateFormatter
import expiry.MediaDateLabelFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class PodcastMapperTest {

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

    private val played = mutableListOf<PodcastPlayer>()
    private val mapper = PodcastMapperFactory(
        Strings,
        MediaDateLabelFormatter(ExpirationDateFormatter(object : Clock { override fun now() = Date(0) }, Strings)),
    ).createPodcastMapper(object : ActionExecutor {
        override fun execute(mediaItem: PodcastPlayer) { played += mediaItem }
    })

    /**
     * Only the id and episode vary; the podcast title is always "Kids" and no expiration date is
     * set.
     */
    private fun audio(id: Long, episode: Int) = Audio(
        title = "Ep$id", imageId = "img$id", season = null, episode = episode, duration = 60,
        expirationDate = null, beginDate = Date(0), id = id, description = "", type = null,
        link = "https://localhost/a$id.mp3", embed = null, podcastId = null, podcastTitle = "Kids",
        imageUrlNotification = null, markerPiano = null
    )

    @Test
    fun tappingAnEpisodePlaysThePodcastFromThatEpisode() {
        // The PodcastId is passed separately, because the audios themselves carry a null
        // podcastId.
        val items = mapper.toAudioItems(listOf(audio(1, 1), audio(2, 2)), EntityId.PodcastId(7, "p7"))

        assertEquals(listOf(1L, 2L), items.map { it.id })
        // The subtitle comes from formatEpisodeCount with the episode number, and the description
        // ends with the position "2 of 2".
        assertEquals("episode 2", items[1].subTitle)
        assertEquals("2 of 2", items[1].contentDescription.last())
        items[1].action.execute()
        // The player is expected to carry the readable id p7, and 1, which matches the item's
        // zero-based index and not its episode number 2.
        assertEquals(listOf(PodcastPlayer("p7", "Kids", "Ep2", 1, null)), played)
    }
}
