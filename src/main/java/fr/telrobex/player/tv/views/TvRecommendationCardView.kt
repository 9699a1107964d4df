/*
 * Recommendation card that inflates its own layout, is filled by loadImage and follows focus
 * through updateDisplay. loadImage makes the label and the CSA icon fully transparent.
 * updateDisplay(true) restores both to full opacity, scales the image by 1.15 and shows the
 * border; updateDisplay(false) undoes all of this. Because loadImage resets the label's alpha, a
 * card refilled while focused shows no label until updateDisplay is called again.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import fr.telrobex.player.core.init.Csa
import fr.telrobex.player.tv.R as TvResources
import fr.telrobex.player.ui.R as UiResources
import fr.telrobex.player.util.InternalApi

@InternalApi
class TvRecommendationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * These child views resolve on first use, after init has inflated the layout into the card.
     */
    private val imageView: ShapeableImageView by lazy { findViewById(TvResources.id.image_view) }
    private val borderView: View by lazy { findViewById(TvResources.id.border_view) }
    private val programTitleView: TextView by lazy { findViewById(TvResources.id.program_title_view) }
    private val labelView: TextView by lazy { findViewById(TvResources.id.label_view) }
    private val labelCardView: View by lazy { findViewById(TvResources.id.card_view) }
    private val csaView: ImageView by lazy { findViewById(TvResources.id.csa_view) }

    init {
        LayoutInflater.from(context).inflate(TvResources.layout.tv_ftv_recommendation_card_view, this)
    }

    fun loadImage(imageUrl: String?, programTitle: String?, label: String?, csa: Csa?) {
        // NO_STORE keeps the decoded image out of Picasso's memory cache; fit and centerCrop scale
        // it to the image view's size and crop the excess.
        Picasso
            .get()
            .load(imageUrl)
            .memoryPolicy(MemoryPolicy.NO_STORE)
            .fit()
            .placeholder(UiResources.drawable.ftv_player_tile_placeholder)
            .centerCrop()
            .into(imageView)

        programTitleView.text = programTitle
        // The title text is shown only when there is no image URL, in place of a picture.
        programTitleView.visibility = if (imageUrl == null) View.VISIBLE else View.GONE

        labelView.text = label
        // A null or empty label hides the label card, so the alpha changes from updateDisplay have
        // no visible effect on it.
        labelCardView.isVisible = !label.isNullOrEmpty()
        labelCardView.alpha = 0F

        // A null CSA hides the icon; otherwise the icon and its content description come from the
        // Csa value.
        if (csa == null) {
            csaView.isVisible = false
        } else {
            csaView.isVisible = true
            csaView.setImageDrawable(ContextCompat.getDrawable(context, csa.icon))
            csaView.contentDescription = csa.contentDescription
            csaView.alpha = 0F
        }
    }

    /**
     * Focus selects zoom with border or plain display, and shows or hides the label and CSA icon
     * with it.
     */
    fun updateDisplay(focused: Boolean) {
        if (focused) {
            setZoomDisplay()
        } else {
            setNoZoomDisplay()
        }

        setLabelAlpha(if (focused) 1F else 0F)
        setCsaAlpha(if (focused) 1F else 0F)
    }

    private fun setZoomDisplay() {
        imageView.scaleX = ZOOM_CARD_SCALE_FACTOR
        imageView.scaleY = ZOOM_CARD_SCALE_FACTOR
        borderView.isVisible = true
        requestLayout()
    }

    private fun setNoZoomDisplay() {
        imageView.scaleX = NO_ZOOM_CARD_SCALE_FACTOR
        imageView.scaleY = NO_ZOOM_CARD_SCALE_FACTOR
        borderView.isVisible = false
        requestLayout()
    }

    private fun setLabelAlpha(alpha: Float) {
        labelCardView.alpha = alpha
    }

    private fun setCsaAlpha(alpha: Float) {
        csaView.alpha = alpha
    }

    companion object {
        private const val NO_ZOOM_CARD_SCALE_FACTOR = 1F
        private const val ZOOM_CARD_SCALE_FACTOR = 1.15F
    }
}
