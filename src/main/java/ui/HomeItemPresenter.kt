/*
 * Creates leanback image cards sized by the slider type and fills them from HomeItem values,
 * loading images with Glide. Binding always sets a solid placeholder first, and unbinding clears
 * the Glide request. Together these keep a recycled card from showing a former item's image.
 */
package ui

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import content.HomeItem
import content.SliderType
import fr.telrobex.kids.tv.R

/** A card of a TV home row: image, title and subtitle; programs square, videos 16:9. */
class HomeItemPresenter(private val sliderType: SliderType) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context).apply {
            // Both focus flags are set so that the D-pad can land on the card.
            isFocusable = true
            isFocusableInTouchMode = true
            val density = resources.displayMetrics.density
            val height = (CARD_HEIGHT_DP * density).toInt()
            // Integer math: at density 2 the height is 240 px, and a video card is 240 * 16 / 9 =
            // 426 px wide.
            val width = if (sliderType == SliderType.Videos) height * 16 / 9 else height
            setMainImageDimensions(width, height)
        }
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Anything that is not a HomeItem leaves the card as it was.
        val homeItem = item as? HomeItem ?: return
        val card = viewHolder.view as ImageCardView
        card.titleText = homeItem.title
        card.contentText = homeItem.details?.subtitle
        val placeholder = ColorDrawable(ContextCompat.getColor(card.context, R.color.tv_card_background))
        card.mainImage = placeholder
        homeItem.imageUrl?.let { url ->
            card.mainImageView?.let { Glide.with(card).load(url).placeholder(placeholder).into(it) }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        val card = viewHolder.view as ImageCardView
        card.mainImageView?.let { Glide.with(card).clear(it) }
        card.mainImage = null
    }

    private companion object {
        const val CARD_HEIGHT_DP = 120
    }
}
