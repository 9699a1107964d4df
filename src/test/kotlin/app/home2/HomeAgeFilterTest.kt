/*
 * Checks the per-age rules that DefaultSliderAgeFilter applies to the home's shelves, with one
 * test per age group. program builds a Program whose title and readable id are both "p" plus its
 * number, so the assertions compare titles.
 */
package app.home2

import app.catalog.Age
import app.catalog.EntityId
import app.catalog.LikeState
import app.catalog.Program
import app.catalog.Shelf
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** The home's per-age rules on the loaded shelves (DefaultSliderAgeFilter, used by the phone's home). */
class HomeAgeFilterTest {

    private fun program(id: Long, liked: LikeState = LikeState.NotLiked) =
        Program(EntityId.ProgramId(id, "p$id"), "p$id", "img$id", null, null, null, liked = liked, deeplinkPath = "program/p$id")

    @Test fun tweensGalleryKeepsTenItemsAndMovesLast() {
        val gallery = Shelf.ContentShelf.Gallery("g", (1L..12L).map { program(it) })
        val other = Shelf.ContentShelf.Program("o", listOf(program(20)))
        val favorites = Shelf.ContentShelf.Favorites(emptyList())

        // For tweens, the gallery is moved to the end and cut to the first ten of its twelve
        // items, while the other two shelves keep their order.
        val result = DefaultSliderAgeFilter().filter(Age.Tweens(10), listOf(gallery, other, favorites))

        assertEquals(listOf("o", "", "g"), result.map { it.title })
        assertEquals((1L..10L).map { "p$it" }, result.last().items.map { (it as Program).title })
    }

    @Test fun kidsFavoritesAreSortedNewestLikedFirstInPlace() {
        val old = program(1, LikeState.IsLiked(Date(1_000)))
        val recent = program(2, LikeState.IsLiked(Date(9_000)))
        val favorites = Shelf.ContentShelf.Favorites(listOf(old, recent))
        val other = Shelf.ContentShelf.Program("o", listOf(program(3)))

        // For kids, favorites are reordered by like date, newest first (9000 ms before 1000 ms),
        // and the shelf keeps its first place.
        val result = DefaultSliderAgeFilter().filter(Age.Kids(7), listOf(favorites, other))

        assertEquals(listOf(recent, old), result.first().items)
        assertEquals(other, result.last())
    }

    @Test fun preschoolGalleryDropsProgramsAlreadyInMostConsumed() {
        val mostConsumed = Shelf.ContentShelf.MostConsumed(listOf(program(1), program(2)))
        val headline = Shelf.Headline("h", listOf(program(2)))
        val gallery = Shelf.ContentShelf.Gallery("g", listOf(program(1), program(2), program(3)))

        // Trace: the headline holds p2, so MostConsumed drops p2 and keeps p1. The gallery then
        // drops only what MostConsumed still holds, p1, and keeps p2 and p3 even though the
        // headline has p2.
        val result = DefaultSliderAgeFilter().filter(Age.PreSchool(4), listOf(headline, mostConsumed, gallery))

        assertEquals(listOf("p1"), result.filterIsInstance<Shelf.ContentShelf.MostConsumed>().single().items.map { it.title })
        assertEquals(listOf("p2", "p3"), result.filterIsInstance<Shelf.ContentShelf.Gallery>().single().items.map { it.title })
    }

    @Test fun preschoolHomeWithoutHeadlineOrGalleryKeepsMostConsumed() {
        val mostConsumed = Shelf.ContentShelf.MostConsumed(listOf(program(1)))

        // With no headline or gallery to compare against, MostConsumed is kept whole.
        val result = DefaultSliderAgeFilter().filter(Age.PreSchool(4), listOf(mostConsumed))

        assertEquals(listOf("p1"), result.single().items.map { (it as Program).title })
    }
}
