/*
 * Checks the podcast list mapper built for a preschool child of six. Each podcast becomes an item
 * that is open or locked by its minimum age, with an accessibility description joined from parts
 * and an action that opens it through the executor. Strings formats every text in a plain,
 * readable way so the expected descriptions can be written out in full, and opened records each
 * podcast id passed to openPodcast.
 */
package app.podcast

import app.actions.OpenTalleRexAction
import app.actions.PodcastActionExecutor
import app.catalog.Age
import app.catalog.EntityId
import app.catalog.Podcast
import app.formatting.StringFormatter
import app.podcast.tracking.PodcastListEventFactory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import podcast2.PodcastListState

class PodcastListMapperTest {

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

    private val opened = mutableListOf<EntityId.PodcastId>()
    private val executor = object : PodcastActionExecutor {
        override fun trackEvent(event: TrackingEvent) = Unit
        override fun openPodcast(podcastId: EntityId.PodcastId) { opened += podcastId }
    }

    private fun podcast(id: Long, minAge: Int) =
        Podcast(EntityId.PodcastId(id, "p$id"), "Podcast $id", "img$id", minAge = minAge, countMedias = 4, deeplinkPath = "/p$id")

    private val mapper = PodcastListMapperFactory(Strings, PodcastListEventFactory()).create(Age.PreSchool(6), executor)

    @Test
    fun podcastsAboveTheChildsAgeAreShownLockedWithTheirMinimumAge() {
        // Podcast 1 needs age 3, which is under 6, so it is open with no minAge label. Podcast 2
        // needs 10, so it is locked and shows "10+".
        val state = mapper.mapPodcasts(listOf(podcast(1, 3), podcast(2, 10))) as PodcastListState.PodcastState
        val (open, locked) = state.list
        assertTrue(open.isValidForUserAge)
        assertNull(open.minAge)
        // The description joins title, episode count, the need label (only when locked) and the
        // position in the list, separated by commas with no spaces.
        assertEquals("Podcast 1,4 episodes,1 of 2", open.contentDescription)
        assertFalse(locked.isValidForUserAge)
        assertEquals("10+", locked.minAge)
        assertEquals("Podcast 2,4 episodes,needs 10+,2 of 2", locked.contentDescription)
        // The open item's action is expected to be an OpenTalleRexAction that calls openPodcast
        // with that podcast's id.
        assertTrue(open.action is OpenTalleRexAction)
        open.action.execute()
        assertEquals(listOf(EntityId.PodcastId(1, "p1")), opened)
    }

    @Test
    fun noPodcastGivesTheEmptyMessage() {
        // An empty list maps to EmptyState with the podcastAudioListEmptyLabel text, not to a
        // PodcastState with no items.
        assertEquals(PodcastListState.EmptyState("nothing"), mapper.mapPodcasts(emptyList()))
    }
}
