/*
 * Decides each item's card. map sends preschool lists to the grid branch and every other list,
 * including mappers built with no age group, to the row branch, where the category and then the
 * section pick the card. Widths come from dimension resources in pixels, so cards scale with the
 * device.
 */
package app.cards2

import android.content.res.Resources
import app.home.KidsAgeGroup
import app.shape.LargeCornerShape
import cards.CardContract
import cards.CardStyle
import cards.FavoriteCardItem
import cards.RatioCardItem
import cards.SectionCardItem
import cards.VideoCard
import fr.telrobex.zouzous.R
import ui.model.Category
import ui.model.Item
import ui.model.Section

/**
 * Picks the card style of an item from its category and the section of the list that shows it.
 * Preschool lists are laid out on a grid, so they only get grid cards.
 */
class CardMapper(
    private val resources: Resources,
    private val ageGroup: KidsAgeGroup?,
    private val section: Section,
) {

    fun map(item: Item): CardContract =
        if (ageGroup == KidsAgeGroup.Preschool) mapOnGrid(item) else mapInRow(item)

    private fun mapOnGrid(item: Item): CardContract {
        // The grid's column count comes from a resource. A HeroHalf card spans 2 columns: half the
        // row if the resource gives 4.
        val gridSpan = resources.getInteger(R.integer.card_grid_span)
        return when (item.category) {
            Category.Banner ->
                if (section == Section.Hero.HeroFull) FavoriteCardItem.FavoritesHorizontalOnGrid(gridSpan)
                else FavoriteCardItem.FavoritesSquareOnGrid(gridSpan)
            else -> CardStyle.SquareOnGrid(
                itemSpan = if (section == Section.Hero.HeroHalf) 2 else 1,
                gridSpan = gridSpan,
                okooOutlineProvider = LargeCornerShape,
            )
        }
    }

    /**
     * The when binds the category to a local, so the smart cast to Video or Group carries into the
     * helper calls.
     */
    private fun mapInRow(item: Item): CardContract = when (val category = item.category) {
        Category.Spacer, Category.Divider -> SectionCardItem
        Category.Banner -> FavoriteCardItem.AddFavorite(width(R.dimen.card_add_favorite_width))
        is Category.Video -> mapVideo(category)
        is Category.Group -> mapGroup(category, item)
    }

    private fun mapVideo(category: Category.Video): CardContract = when (section) {
        // HeroHalf must stay before "is Section.Hero": when takes the first match, so moving it
        // would give HeroHalf the M card.
        Section.Hero.HeroHalf -> VideoCard.LargeCard
        is Section.Hero, Section.Empty, Section.Row.RowWide ->
            VideoCard.M(width = width(R.dimen.card_video_m_width), section = section)
        is Section.Strip, is Section.Badge, Section.Row.RowNarrow -> VideoCard.S(category.selected)
    }

    private fun mapGroup(category: Category.Group, item: Item): CardContract = when (section) {
        Section.Hero.HeroHalf -> RatioCardItem.Ratio3x4(
            width = width(R.dimen.card_head_width),
            okooOutlineProvider = LargeCornerShape,
        )
        // The highlight comes from the item, not from the category.
        Section.Hero.HeroFull -> CardStyle.Favorite(width(R.dimen.card_favorite_width), item.isHighlighted)
        Section.Hero.HeroFlat -> CardStyle.SquareWithNumber(width(R.dimen.card_square_width))
        Section.Hero.HeroCard, is Section.Row, Section.Empty -> CardStyle.Square(width(R.dimen.card_square_width))
        is Section.Strip -> CardStyle.Inline(category.disabled, category.selected)
        is Section.Badge -> CardStyle.Circle(width(R.dimen.card_circle_width), category.disabled)
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels for the current density.
     */
    private fun width(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)
}

/** A mapper for a list shown outside the home, where no age group applies. */
fun createDefaultMapper(resources: Resources, section: Section): CardMapper =
    CardMapper(resources, null, section)

/**
 * The only builder for the preschool grid, since createDefaultMapper passes no age group.
 */
fun createMapper(resources: Resources, ageGroup: KidsAgeGroup, section: Section): CardMapper =
    CardMapper(resources, ageGroup, section)
