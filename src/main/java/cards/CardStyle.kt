/*
 * Defines a sealed set of card styles, each of which supplies a layout resource, builds a card
 * view inside a parent ViewGroup and returns image request options sized to match that card. Every
 * variant's createView inflates a view first and then adjusts it by id: width, outline shape,
 * disabled dimming or badge visibility. Some variants fall back to the inherited createView, while
 * others use overlay, grid or center-wrapped inflation. Callers read getImageOptions from the same
 * instance so that the loaded image fits the card's width or grid fraction.
 */
package cards

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import fr.telrobex.kids.ui.layout.ImageWithShapeView
import fr.telrobex.kids.ui.layout.PlaceHolderConstraintLayout
import fr.telrobex.zouzous.R
import image.ImageType
import app.image.ImageRequestBuilder
import app.image.createRequest
import app.shape.LargeCornerShape
import app.shape.PathProvider

sealed class CardStyle : CardContract {

    /**
     * A null selected means the card has no selection overlay, and disabled only dims the card.
     */
    data class Inline(
        val disabled: Boolean,
        val selected: Boolean?,
    ) : CardStyle() {

        @LayoutRes
        override val layoutId: Int = R.layout.card_group_inline

        /**
         * Each state of selected picks the inflation: null uses the inherited view, false uses the
         * off icon with 0.5f, and true uses the on icon with 0.0f.
         */
        private fun inflateView(parent: ViewGroup): View = when (selected) {
            null -> super.createView(parent)
            false -> inflateOverlayCard(parent, layoutId, R.drawable.ic_download_selection_off, 0.5f)
            true -> inflateOverlayCard(parent, layoutId, R.drawable.ic_download_selection_on, 0.0f)
        }

        /**
         * Nothing is reset when disabled is false, so this relies on being run on a freshly
         * inflated view, as createView does.
         */
        private fun View.applyDisabledStyle() {
            if (disabled) {
                findViewById<View>(R.id.info).isVisible = true
                findViewById<View>(R.id.imagesGroup).alpha = 0.5f
            }
        }

        private fun View.applyStyle() = applyDisabledStyle()

        /**
         * Styling has to run after inflation because it looks up the info and imagesGroup ids
         * inside the new view.
         */
        override fun createView(parent: ViewGroup): View {
            return inflateView(parent).apply {
                applyStyle()
            }
        }

        /**
         * The width comes from a dimen resource instead of a pixel field, unlike the other
         * variants.
         */
        override fun getImageOptions(): ImageRequestBuilder =
            createRequest {
                scaleType = ImageType.HeroFullHeight
                widthDimenRes = R.dimen.card_group_inline_image_size
            }
    }

    /**
     * requestedImageWidth defaults to width, so Square(300) both lays out and requests a 300-wide
     * image unless it is given separately.
     */
    data class Square(
        val width: Int,
        val requestedImageWidth: Int = width,
        val overrideMargins: Margins? = null,
        val okooOutlineProvider: PathProvider = LargeCornerShape,
    ) : CardStyle() {

        @LayoutRes
        override val layoutId: Int = R.layout.card_group_square

        override fun createView(parent: ViewGroup): View =
            parent.inflateLayout(layoutId).apply {
                // The same provider goes to the container and the image so that their outlines
                // match.
                findViewById<PlaceHolderConstraintLayout>(R.id.container).setOkooOutlineProvider(okooOutlineProvider)
                findViewById<ImageWithShapeView>(R.id.image).setOkooOutlineProvider(okooOutlineProvider)
                // The width is always overwritten, and margins change only when overrideMargins is
                // non-null; assigning layoutParams back makes the view take the edited params.
                layoutParams.also { lp ->
                    lp.width = this@Square.width
                    overrideMargins?.let { lp.applyMarginsIfPossible(it) }
                }.also {
                    layoutParams = it
                }
            }

        override fun getImageOptions(): ImageRequestBuilder = createRequest {
            width = requestedImageWidth
            scaleType = ImageType.Square
        }
    }


    data class SquareOnGrid(
        val itemSpan: Int,
        val gridSpan: Int,
        val okooOutlineProvider: PathProvider,
    ) : CardStyle() {

        @LayoutRes
        override val layoutId: Int = R.layout.card_group_square

        /**
         * Multiplying by 1.0f forces float division: itemSpan 1 and gridSpan 3 give about 0.333,
         * where integer division would give 0.
         */
        private val aspectRatio = itemSpan * 1.0f / gridSpan

        override fun createView(parent: ViewGroup): View {
            return parent.inflateLayout(layoutId).apply {
                findViewById<PlaceHolderConstraintLayout>(R.id.container).setOkooOutlineProvider(okooOutlineProvider)
                findViewById<ImageWithShapeView>(R.id.image).setOkooOutlineProvider(okooOutlineProvider)
                // The grid sizer receives gridSpan and itemSpan, the latter twice, and sizes the
                // inflated view.
                GridCardSizer(gridSpan, itemSpan, itemSpan).applyGridLayout(this)
            }
        }

        override fun getImageOptions(): ImageRequestBuilder = createRequest {
            // The image width is requested as the same fraction of the grid that the card
            // occupies.
            widthFraction = aspectRatio
            scaleType = ImageType.Square
        }
    }

    data class SquareWithNumber(
        val width: Int,
        val okooOutlineProvider: PathProvider = LargeCornerShape,
    ) : CardStyle() {

        @LayoutRes
        override val layoutId: Int = R.layout.card_group_square_with_number

        override fun createView(parent: ViewGroup): View =
            parent.inflateLayout(layoutId).apply {
                findViewById<PlaceHolderConstraintLayout>(R.id.container).setOkooOutlineProvider(okooOutlineProvider)
                findViewById<ImageWithShapeView>(R.id.image).setOkooOutlineProvider(okooOutlineProvider)
                // A single width drives both the layout here and the image request below, so the
                // two stay equal.
                layoutParams.also {
                    it.width = this@SquareWithNumber.width
                }.also {
                    layoutParams = it
                }
            }

        override fun getImageOptions(): ImageRequestBuilder = createRequest {
            scaleType = ImageType.Square
            width = this@SquareWithNumber.width
        }
    }

    data class Favorite(
        val width: Int,
        val showBadgeView: Boolean,
    ) : CardStyle() {

        @LayoutRes
        override val layoutId: Int = R.layout.card_favorite_circle

        /**
         * The width goes on the inner container, not on the root view returned by createView.
         */
        private fun View.applyContainerWidth() {
            val container = findViewById<View>(R.id.container)
            container.layoutParams = container.layoutParams.also {
                it.width = this@Favorite.width
            }
        }

        private fun View.applyBadgeVisibility() {
            // Unlike the disabled styling, this sets visibility in both directions.
            findViewById<View>(R.id.badgeView).isVisible = showBadgeView
        }

        private fun View.applyLayout() {
            applyContainerWidth()
            applyBadgeVisibility()
        }

        override fun createView(parent: ViewGroup): View =
            super.createView(parent).apply { applyLayout() }

        override fun getImageOptions(): ImageRequestBuilder = createRequest {
            scaleType = ImageType.Hero
            width = this@Favorite.width
        }
    }

    data class Circle(
        val width: Int,
        val disabled: Boolean = false,
        val wrapCenter: Boolean = false,
    ) : CardStyle() {

        @LayoutRes
        override val layoutId: Int = R.layout.card_group_circle

        private fun View.applyContainerWidth() {
            val container = findViewById<View>(R.id.container)
            container.layoutParams = container.layoutParams.also {
                it.width = this@Circle.width
            }
        }

        /**
         * The width is applied before the disabled styling; the two touch different views, so
         * their order does not change the result.
         */
        private fun View.applyLayout() {
            applyContainerWidth()
            applyDisabledStyle()
        }

        private fun View.applyDisabledStyle() {
            if (disabled) {
                findViewById<View>(R.id.info).isVisible = true
                findViewById<View>(R.id.imagesGroup).alpha = 0.5f
            }
        }

        /**
         * With wrapCenter the card sits inside a centering wrapper, and the id lookups in
         * applyLayout still find the container inside it.
         */
        private fun inflateView(parent: ViewGroup): View =
            if (wrapCenter) {
                inflateCenterWrapped(parent, layoutId)
            } else {
                super.createView(parent)
            }

        override fun createView(parent: ViewGroup): View {
            return inflateView(parent).apply {
                applyLayout()
            }
        }

        /**
         * The image width equals the container width set in createView.
         */
        override fun getImageOptions(): ImageRequestBuilder = createRequest {
            scaleType = ImageType.HeroFullHeight
            width = this@Circle.width
        }
    }

}
