/*
 * Builds cards whose height is their width times a ratio. Animated cards are wrapped so the inner
 * card shrinks as its horizontal center moves away from the parent's center. createWrapperView
 * inflates the wrapper with a stub, sets the base size and then registers a scroll listener. That
 * listener is live only while the wrapper is attached to a window. Ratio3x4 also gives its root
 * and image the same outline path provider and describes a thumbnail image request.
 */
package cards

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.core.view.updateLayoutParams
import app.image.ImageRequestBuilder
import app.image.createRequest
import app.shape.PathProvider
import fr.telrobex.kids.ui.layout.ImageWithShapeView
import fr.telrobex.kids.ui.layout.PlaceHolderConstraintLayout
import fr.telrobex.zouzous.R
import fr.telrobex.player.R as PlayerR
import image.ImageType
import kotlin.math.abs

sealed class RatioCardItem : CardContract {

    /**
     * Assigning layoutParams back is what makes the view request a new layout. For example, width
     * 300 and ratio 4/3 give a height of 400.
     */
    private fun View.applyRatioSize(width: Int, ratio: Float) {
        layoutParams.apply {
            this.width = width
            this.height = (width * ratio).toInt()
        }.also { layoutParams = it }
    }

    /**
     * Shrinks the card the farther its center is from the container's center.
     */
    private fun View.scaleByCenterDistance(
        containerView: ViewGroup,
        baseWidth: Int,
        ratio: Float
    ) {
        val childRect = Rect().apply { getGlobalVisibleRect(this) }
        val rootRect = Rect().apply { containerView.getGlobalVisibleRect(this) }

        val childCenterX = childRect.centerX()
        val rootCenterX = rootRect.centerX()

        val distanceToCenter = abs(childCenterX - rootCenterX)
        // This is the container's center in screen coordinates. It equals half the container's
        // width only when the container starts at x 0.
        val maxDistance = rootCenterX.toFloat()
        // The scale goes from 1 at the center down to 0.9 at maxDistance. For example, a root
        // center of 540 and a child center of 270 give 1 - 0.5 * 0.1 = 0.95. A base width of 300
        // then becomes 285, with height 380 at ratio 4/3.
        val scale = 1 - distanceToCenter / maxDistance * 0.1

        val newWidth = (baseWidth * scale).toInt()
        applyRatioSize(newWidth, ratio)
    }

    fun createWrapperView(
        parent: ViewGroup,
        @LayoutRes layoutResId: Int,
        width: Int,
        ratio: Float
    ) = inflateWithStub(parent, R.layout.slideshow_center_wrapper, layoutResId).apply {
        applyRatioSize(width, ratio)
        addScrollListener(parent, width, ratio)
    }

    /**
     * The scaled view is the wrapper's child at index 0. The wrapper itself keeps the base size
     * set in createWrapperView.
     */
    private fun View.getFirstChild(): View = (this as ViewGroup).getChildAt(0)

    private fun View.addScrollListener(parent: ViewGroup, cardWidth: Int, ratio: Float) {
        val listener = ViewTreeObserver.OnScrollChangedListener {
            getFirstChild().scaleByCenterDistance(
                parent,
                cardWidth,
                ratio
            )
        }
        // Held by the window's view tree only while the card is attached, so a dropped or recycled
        // card is let go and no longer resized.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Each attach registers on the current window's observer and each detach removes the
            // same listener, so re-attachment does not leak it.
            override fun onViewAttachedToWindow(v: View) = v.viewTreeObserver.addOnScrollChangedListener(listener)
            override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnScrollChangedListener(listener)
        })
    }

    /**
     * Card item with a 3x4 ratio
     */
    data class Ratio3x4(
        val width: Int,
        val addAnimation: Boolean = true,
        val requestedImageWidth: Int = width,
        val overrideMargins: Margins? = null,
        val okooOutlineProvider: PathProvider
    ) : RatioCardItem() {
        /**
         * The ratio is height over width, so a card 300 wide is 400 tall.
         */
        private val ratio = 4f / 3
        override val layoutId = R.layout.card_head_3_4
        override fun createView(parent: ViewGroup): View {
            // Only the animated path gets a ratio-derived height and scroll scaling. The plain
            // path sets only the width and applies overrideMargins.
            return if (addAnimation) {
                createWrapperView(
                    parent, layoutId, width, ratio
                ).apply {
                    findViewById<PlaceHolderConstraintLayout>(R.id.root).setOkooOutlineProvider(
                        okooOutlineProvider
                    )
                    findViewById<ImageWithShapeView>(PlayerR.id.image).setOkooOutlineProvider(
                        okooOutlineProvider
                    )
                }
            } else {
                parent.inflateLayout(layoutId).apply {
                    this.findViewById<PlaceHolderConstraintLayout>(R.id.root)
                        .setOkooOutlineProvider(okooOutlineProvider)
                    this.findViewById<ImageWithShapeView>(PlayerR.id.image)
                        .setOkooOutlineProvider(okooOutlineProvider)
                    updateLayoutParams<ViewGroup.LayoutParams> {
                        this.width = this@Ratio3x4.width
                        // Here `this` is the layout params, so the margins are applied only when
                        // they are MarginLayoutParams.
                        overrideMargins?.let { applyMarginsIfPossible(it) }
                    }
                }
            }
        }

        override fun getImageOptions(): ImageRequestBuilder {
            return createRequest {
                // 0.75 is width over height, the inverse of ratio.
                aspectRatio = 0.75f
                scaleType = ImageType.Thumbnail
                // requestedImageWidth defaults to the card width unless a caller passes another
                // size.
                width = requestedImageWidth
            }
        }
    }

    /**
     * A single shared instance with a fixed layout, which requests no image.
     */
    object TitleCardItem : RatioCardItem() {
        override val layoutId = R.layout.card_title
        override fun getImageOptions(): ImageRequestBuilder? = null
    }

}
