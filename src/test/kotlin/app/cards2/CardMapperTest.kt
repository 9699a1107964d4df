/*
 * Checks which card style the mapper returns for an item. The mapper is built either with the
 * default mapper for a section or with createMapper for an age group and a section. Items differ
 * only by category and section; the item helper fixes their texts because only those two inputs
 * are varied.
 */
package app.cards2

import app.home.KidsAgeGroup
import cards.CardStyle
import cards.FavoriteCardItem
import cards.RatioCardItem
import cards.VideoCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.model.Category
import ui.model.Item
import ui.model.Section

/** The card style follows the item's category, the list's section and the age group. */
@RunWith(RobolectricTestRunner::class)
class CardMapperTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    private fun item(category: Category, section: Section) =
        Item(category = category, section = section, title = "t", imageId = "i", description = "d")

    @Test
    fun downloadsStripGivesSelectableInlineAndSmallVideoCards() {
        val mapper = createDefaultMapper(resources, Section.Strip.StripFramed)
        val group = Category.Group(disabled = true, selected = false)
        // A disabled, unselected group in the framed strip maps to an inline card that carries
        // those two flags in the same order.
        assertEquals(CardStyle.Inline(true, false), mapper.map(item(group, Section.Strip.StripFramed)))
        assertEquals(VideoCard.S(true), mapper.map(item(Category.Video(true), Section.Strip.StripFramed)))
    }

    @Test
    fun heroSectionsPickTheirCards() {
        val half = createMapper(resources, KidsAgeGroup.Kids, Section.Hero.HeroHalf)
        assertTrue(half.map(item(Category.Group(false), Section.Hero.HeroHalf)) is RatioCardItem.Ratio3x4)
        assertEquals(VideoCard.LargeCard, half.map(item(Category.Video(), Section.Hero.HeroHalf)))
        val full = createMapper(resources, KidsAgeGroup.Tweens, Section.Hero.HeroFull)
        assertTrue(full.map(item(Category.Banner, Section.Hero.HeroFull)) is FavoriteCardItem.AddFavorite)
    }

    @Test
    fun preschoolGetsGridCards() {
        val mapper = createMapper(resources, KidsAgeGroup.Preschool, Section.Hero.HeroHalf)
        // For preschool the same group item gets a grid square spanning 2 cells, where the kids
        // mapper gave a 3x4 ratio card.
        val card = mapper.map(item(Category.Group(false), Section.Hero.HeroHalf)) as CardStyle.SquareOnGrid
        assertEquals(2, card.itemSpan)
        assertTrue(mapper.map(item(Category.Banner, Section.Hero.HeroHalf)) is FavoriteCardItem.FavoritesSquareOnGrid)
    }
}
