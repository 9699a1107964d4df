/*
 * Favourite cards inflate their layout and then size it, either to a fixed width or through
 * GridCardSizer from a grid span. Every variant returns null from getImageOptions, so none
 * requests an image.
 */
package cards

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import app.image.ImageRequestBuilder
import app.ui.util.loadDrawable
import fr.telrobex.zouzous.R
import fr.telrobex.player.R as PlayerR

/**
 * The sealed hierarchy keeps the set of favourite card kinds closed, so a when over it needs no
 * else branch.
 */
sealed class FavoriteCardItem : CardContract {

    /**
     * Add favorite card
     */
    data class AddFavorite(
        val width: Int
    ) : FavoriteCardItem() {
        override val layoutId = R.layout.card_add_favorite
        override fun createView(parent: ViewGroup): View =
            parent.inflateLayout(layoutId).apply {
                // Only the width is replaced; the height stays as the layout and parent produced
                // it.
                updateLayoutParams<ViewGroup.LayoutParams> { this.width = this@AddFavorite.width }
                // The add icon is set in code on the player module's shared image id, not in the
                // layout.
                setAddIcon(this)
            }

        override fun getImageOptions(): ImageRequestBuilder? = null
        private fun setAddIcon(view: View) {
            view.findViewById<ImageView>(PlayerR.id.image).setImageDrawable(
                view.context.loadDrawable(
                    R.drawable.add_favorite
                )
            )
        }
    }

    /**
     * Favorites card
     */
    data class FavoritesHorizontal(val width: Int) : FavoriteCardItem() {
        override val layoutId = R.layout.card_favorite_access_horizontal
        override fun createView(parent: ViewGroup): View =
            parent.inflateLayout(layoutId).apply {
                updateLayoutParams<ViewGroup.LayoutParams> { this.width = this@FavoritesHorizontal.width }
            }

        override fun getImageOptions(): ImageRequestBuilder? = null
    }

    data class FavoritesSquareOnGrid(val gridSpan: Int) : FavoriteCardItem() {
        override val layoutId = R.layout.card_favorite_access_square
        override fun createView(parent: ViewGroup): View =
            parent.inflateLayout(layoutId).apply {
                // This passes 1 where FavoritesHorizontalOnGrid passes 2 as the second
                // GridCardSizer argument; the other arguments match.
                GridCardSizer(gridSpan, 1, 1).applyGridLayout(this)
            }

        override fun getImageOptions(): ImageRequestBuilder? = null
    }

    data class FavoritesHorizontalOnGrid(val gridSpan: Int) : FavoriteCardItem() {
        /**
         * Uses the same layout as FavoritesHorizontal, but it is sized by the grid span instead of
         * a fixed width.
         */
        override val layoutId = R.layout.card_favorite_access_horizontal
        override fun createView(parent: ViewGroup): View =
            parent.inflateLayout(layoutId).apply {
                GridCardSizer(gridSpan, 2, 1).applyGridLayout(this)
            }

        override fun getImageOptions(): ImageRequestBuilder? = null
    }

}
