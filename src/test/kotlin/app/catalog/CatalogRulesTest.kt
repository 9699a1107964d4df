/*
 * Exercises the catalog's pure rules with plain JUnit: progress states, age categories, badge
 * tags, video id equality and how a collection reads as a media item.
 */
package app.catalog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CatalogRulesTest {
    @Test
    fun progressCompletesAbove97PercentForLongVideosAnd94ForShortOnes() {
        assertEquals(ProgressState.NotStarted, toProgressState(0, 300))
        // 292 of 300 is 97.3%, reported as 97 and still in progress; 294 of 300 is 98% and
        // completes.
        assertEquals(ProgressState.InProgress(97), toProgressState(292, 300))
        assertEquals(ProgressState.Completed, toProgressState(294, 300))
        // 56 of 60 is 93.3%, truncated to 93 and in progress; 57 of 60 is 95%, over the lower bar
        // that applies at this shorter length.
        assertEquals(ProgressState.InProgress(93), toProgressState(56, 60))
        assertEquals(ProgressState.Completed, toProgressState(57, 60))
    }

    @Test
    fun agesFallIntoTheirCategoryAndOthersAreToddlers() {
        assertEquals(Age.PreSchool(5), ageOf(5))
        assertEquals(Age.Kids(8), ageOf(8))
        assertEquals(Age.Tweens(12), ageOf(12))
        assertEquals(Age.Toddler, ageOf(13))
        // Kids rejects an age outside its own range at construction, so only ageOf chooses the
        // category for a raw age.
        assertTrue(runCatching { Age.Kids(5) }.isFailure)
    }

    @Test
    fun badgesComeOnlyFromExactTags() {
        assertEquals(ProgramBadge.NEW_SEASON, fromTag("nouvelle saison"))
        assertNull(fromTag("Nouveauté"))
    }

    @Test
    fun videoIdsMatchByIdOrByMediaId() {
        assertTrue(VideoId(-1, "abc") == VideoId(5, "abc"))
        assertTrue(VideoId(5, "") == VideoId(5, "x"))
        // Equality needs a matching id or a matching media id, and here neither counts as a match,
        // so two ids with equal fields are still unequal.
        assertFalse(VideoId(-1, "") == VideoId(-1, ""))
    }

    @Test
    fun mediaItemsReadTheirStoredFieldsUnderTheReaderNames() {
        val collection = MediaCollection(
            id = EntityId.CollectionId(7),
            title = "Contes",
            imageId = "img",
            countMedias = 4,
            deeplinkPath = "collection/7",
        )
        val item: MediaItem2 = collection
        assertEquals(EntityId.CollectionId(7), item.programId)
        assertEquals(7L, item.idValue)
        assertEquals(4, item.episodeCount)
        // Collections count the videos of their seasons, not the stored count.
        assertEquals(0, item.countEpisodes)
        assertTrue(item.withSeasons(emptyList()) is MediaCollection)
    }
}
