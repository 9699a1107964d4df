/*
 * Defines three video card variants; each inflates its own layout, styles it and describes how its
 * thumbnail image is requested. Each variant supplies a layoutId for the base createView to
 * inflate. S and LargeCard then round the image container. M also toggles an in-progress overlay,
 * text colours and section-dependent decorations, and sets its width and margins. All three
 * request thumbnails with the same aspect ratio but size them differently: S uses a dimension
 * resource, M a pixel width and LargeCard a width fraction of 1.
 */
package cards

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageRequestBuilder
import app.image.createRequest
import app.ui.util.applyTextAppearance
import fr.telrobex.zouzous.R
import image.ImageType
import ui.model.Section
import fr.telrobex.player.R as PlayerR

internal sealed class VideoCard : CardContract {

    /**
     * This is the shared inflation step; subclasses call it through super and then adjust the
     * returned view.
     */
    override fun createView(parent: ViewGroup): View {
        return parent.inflateLayout(layoutId)
    }

    /**
     * selected has three states. Null means a plain card with no selection overlay. False wraps
     * the layout with the selection-off icon and alpha 0.5, and true uses the selection-on icon
     * and alpha 0.
     */
    data class S(
        val selected: Boolean? = null
    ) : VideoCard() {

        override val layoutId = R.layout.card_video_s

        private fun createSelectedView(parent: ViewGroup): View {
            return when (selected) {
                null -> super.createView(parent)
                false -> inflateOverlayCard(
                    parent = parent,
                    toWrap = layoutId,
                    icon = R.drawable.ic_download_selection_off,
                    alpha = 0.5f
                )
                true -> inflateOverlayCard(
                    parent = parent,
                    toWrap = layoutId,
                    icon = R.drawable.ic_download_selection_on,
                    alpha = 0f
                )
            }
        }

        /**
         * Rounding is applied to whatever createSelectedView returns. The plain layout and the
         * overlay-wrapped view are both expected to contain imageContainer.
         */
        override fun createView(parent: ViewGroup): View {
            return createSelectedView(parent).also {
                val imageContainer = it.findViewById<View>(R.id.imageContainer)
                setRoundedClip(
                    imageContainer,
                    it.resources.getDimensionPixelSize(R.dimen.card_video_image_radius)
                )
            }
        }

        override fun getImageOptions(): ImageRequestBuilder = createRequest(SmallCardImageConfig)

        /**
         * A single shared object, so every S card builds its image request with the same settings.
         * The width comes from a dimension resource rather than a pixel value.
         */
        private object SmallCardImageConfig : (ImageRequestBuilder) -> Unit {
            override fun invoke(imageOptionsBuilder: ImageRequestBuilder) {
                imageOptionsBuilder.apply {
                    aspectRatio = 1.7777778f
                    scaleType = ImageType.Thumbnail
                    widthDimenRes = R.dimen.card_video_s_image_width
                }
            }
        }
    }

    /**
     * requestedImageWidth defaults to width, so the image is requested at the card's pixel width
     * unless another size is passed. section decides the title style and which decorations are
     * visible.
     */
    data class M(
        val width: Int,
        val requestedImageWidth: Int = width,
        val overrideMargins: Margins? = null,
        val darkMode: Boolean = false,
        val addInProgressLayer: Boolean = false,
        val section: Section
    ) : VideoCard() {

        override val layoutId = R.layout.card_video_m

        override fun createView(parent: ViewGroup): View {
            return super.createView(parent).also { view ->
                view.showInProgressOverlay()
                // Dark mode sets the four text views to white. Each of these ids is expected to
                // exist in card_video_m.
                if (darkMode) {
                    listOf(
                        PlayerR.id.title,
                        R.id.subtitle,
                        PlayerR.id.info,
                        R.id.secondaryInfo
                    ).forEach { id ->
                        view.findViewById<TextView>(id).setTextColor(Color.WHITE)
                    }
                }
                // Hero and Empty hide the bullet, and Empty also hides the divider and tertiary
                // info. Every other section explicitly sets the bullet visible and applies
                // BaseText.
                when (section) {
                    is Section.Hero -> {
                        view.findViewById<ImageView>(R.id.bulletIndicator).visibility = View.GONE
                        view.findViewById<TextView>(PlayerR.id.title).applyTextAppearance(
                            R.style.CardTitle
                        )
                    }

                    is Section.Empty -> {
                        view.findViewById<ImageView>(R.id.bulletIndicator).visibility = View.GONE
                        view.findViewById<TextView>(PlayerR.id.title).applyTextAppearance(
                            R.style.FallbackCardTitle
                        )
                        view.findViewById<View>(R.id.verticalDivider).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tertiaryInfo).visibility = View.GONE
                    }

                    else -> {
                        view.findViewById<ImageView>(R.id.bulletIndicator).visibility = View.VISIBLE
                        view.findViewById<TextView>(PlayerR.id.title).applyTextAppearance(
                            R.style.BaseText
                        )
                    }
                }

                val imageContainer = view.findViewById<View>(R.id.imageContainer)
                setRoundedClip(
                    imageContainer,
                    view.resources.getDimensionPixelSize(R.dimen.card_video_image_radius)
                )

                // The layout params are taken from the inflated view and then changed. The width
                // is replaced with this card's pixel width, and margins are touched only when
                // overrideMargins is non-null.
                view.layoutParams = view.layoutParams.apply {
                    this.width = this@M.width
                    overrideMargins?.let {
                        applyMarginsIfPossible(it)
                    }
                }
            }
        }

        /**
         * This only ever shows the overlay. When addInProgressLayer is false, the overlay keeps
         * whatever visibility the layout gives it.
         */
        private fun View.showInProgressOverlay() {
            if (addInProgressLayer) {
                findViewById<View>(R.id.inProgressOverlay).visibility = View.VISIBLE
            }
        }

        /**
         * Unlike S and LargeCard, this passes a lambda because the request depends on this
         * instance's requestedImageWidth.
         */
        override fun getImageOptions(): ImageRequestBuilder = createRequest {
                aspectRatio = 1.7777778f
                scaleType = ImageType.Thumbnail
                width = requestedImageWidth
            }
    }

    /**
     * There is a single instance because the large card takes no parameters.
     */
    object LargeCard : VideoCard() {

        override val layoutId = R.layout.card_video_l

        override fun createView(parent: ViewGroup): View {
            return super.createView(parent).also {
                val imageContainer = it.findViewById<View>(R.id.imageContainer)
                setRoundedClip(
                    imageContainer,
                    it.resources.getDimensionPixelSize(R.dimen.card_video_image_radius)
                )
            }
        }

        override fun getImageOptions(): ImageRequestBuilder = createRequest(LargeCardImageConfig)

        private object LargeCardImageConfig : (ImageRequestBuilder) -> Unit {
            override fun invoke(imageOptionsBuilder: ImageRequestBuilder) {
                imageOptionsBuilder.apply {
                    aspectRatio = 1.7777778f
                    scaleType = ImageType.Thumbnail
                    // A width fraction of 1 is used instead of a fixed pixel width or a dimension
                    // resource.
                    widthFraction = 1f
                }
            }
        }
    }
}
