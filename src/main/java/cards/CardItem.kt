/*
 * Defines a sealed set of card kinds; M inflates its layout, then restyles text, outlines, width
 * and margins from its constructor values, and its image request asks for a square image at
 * requestedImageWidth.
 */
package cards

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageRequestBuilder
import app.image.createRequest
import image.ImageType
import app.shape.CornerCutPathProvider
import app.ui.util.applyTextAppearance
import fr.telrobex.kids.ui.layout.ImageWithShapeView
import fr.telrobex.kids.ui.layout.PlaceHolderConstraintLayout
import fr.telrobex.zouzous.R
import ui.model.Section

sealed class CardItem : CardContract {

    /**
     * requestedImageWidth defaults to the view width, so the requested image follows the card
     * width unless a separate value is passed.
     */
    data class M(
        private val width: Int,
        val requestedImageWidth: Int = width,
        private val overrideMargins: Margins? = null,
        private val darkMode: Boolean = false,
        private val section: Section,
    ) : CardItem() {
        override val layoutId: Int = R.layout.card_audio_m

        override fun createView(parent: ViewGroup): View {
            val view = super.createView(parent)

            // Dark mode only forces these four text fields to white; otherwise their colours stay
            // as the layout defines them.
            if (darkMode) {
                listOf(
                    R.id.title, R.id.subtitle, R.id.info, R.id.secondaryInfo
                ).forEach { view.findViewById<TextView>(it).setTextColor(Color.WHITE) }
            }

            // Hero sections hide the bullet and use the card title style; every other section
            // shows the bullet and uses the base text style.
            if (section is Section.Hero) {
                view.findViewById<ImageView>(R.id.bulletIndicator).visibility = View.GONE
                view.findViewById<TextView>(R.id.title)
                    .applyTextAppearance(R.style.CardTitle)
            } else {
                view.findViewById<ImageView>(R.id.bulletIndicator).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.title)
                    .applyTextAppearance(R.style.BaseText)
            }
            // The image container and the image get the same corner-cut outline provider so their
            // clipped shapes match.
            view.findViewById<PlaceHolderConstraintLayout>(R.id.imageContainer)
                .setOkooOutlineProvider(CornerCutPathProvider)
            view.findViewById<ImageWithShapeView>(R.id.image)
                .setOkooOutlineProvider(CornerCutPathProvider)

            // The width is written to the inflated view's layout params, which are then reassigned
            // so the view picks up the change; without overrideMargins the layout's own margins
            // are kept.
            val lp = view.layoutParams
            lp.width = width

            if (overrideMargins != null) lp.applyMarginsIfPossible(overrideMargins)

            view.layoutParams = lp

            return view
        }

        override fun getImageOptions(): ImageRequestBuilder = createRequest {
            scaleType = ImageType.Square
            width = requestedImageWidth
        }
    }
}
