/*
 * Fills an information screen from one DashboardInformationState.Data. bindUi sets the title, the
 * description and the header colour, then binds the average-video line, the header image and the
 * rating stars. The binder keeps no state besides the binding, so bindUi can be called again with
 * a new state.
 */
package information

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import app.binding.InformationBinding
import app.image.loadImage
import app.ui.setTextOrHide
import app.ui.util.ColorUtils
import app.ui.util.resolveViewColor
import dashboard.information.DashboardInformationState
import dashboard.information.RatingItem
import fr.telrobex.zouzous.R
import image.ImageType

class InformationBinder(private val binding: InformationBinding) {
    /**
     * This getter builds the list on each read, and its order star1 to star5 pairs with
     * ratingItems by index in bindStars.
     */
    private val starButtons: List<AppCompatImageButton> get() = with(binding.rating) {
        listOf(star1.root, star2.root, star3.root, star4.root, star5.root)
    }

    fun bindUi(state: DashboardInformationState.Data) {
        binding.title.text = state.title
        binding.description.text = state.info
        binding.header.root.apply {
            // The header colour only changes when a colour string is present, and parseColor
            // supplies R.color.fallback as the default.
            state.backgroundColor?.let { setBackgroundColor(it.parseColor(this)) }
        }
        bindAverageVideo(state)
        bindHeader(state.image)
        bindRating(state.ratingItems, state.ratingScoreText)
    }

    private fun bindAverageVideo(state: DashboardInformationState.Data) {
        if (null == state.averageVideoTime) {
            binding.averageVideoTime.visibility = View.GONE
        } else {
            binding.averageVideoTime.visibility = View.VISIBLE
            val builder = with(SpannableStringBuilder()) {
                append(state.averageVideoLabel)
            }
            // Example: with label "Average" and time "12 min", the text becomes "Average 12 min",
            // boldStart is 7 and the end is 14. Only " 12 min" is enlarged 1.2 times and made
            // bold. The span's start is read before the end argument appends the time, because
            // arguments are evaluated left to right.
            val boldStart = builder.length
            builder.setSpan(
                RelativeSizeSpan(1.2f),
                builder.length,
                builder.append(" " + state.averageVideoTime).length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val boldEnd = builder.length
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                boldStart,
                boldEnd,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.averageVideoTime.text = builder
        }

    }

    private fun bindRating(ratingItems: List<RatingItem>, ratingScoreText: String?) {
        bindRatingScore(ratingScoreText)
        bindStars(ratingItems)
    }

    private fun bindStars(ratingItems: List<RatingItem>) {
        // zip stops at the shorter list: with three items, only the first three stars are bound
        // and the rest are left untouched.
        starButtons.zip(ratingItems).forEach { (button, item) ->
            button.setOnClickListener {
                item.action.execute()
                binding.root.announceForAccessibility(item.action.description)
            }
            // The image is only replaced when the action gives a drawable id.
            item.action.drawableId?.let { button.setImageResource(it) }
            button.contentDescription = item.description
        }
    }

    private fun bindRatingScore(text: String?) {
        binding.ratingScore.setTextOrHide(text)
    }

    private fun bindHeader(imageUrl: String) {
        // The fallback is hidden before each load and shown again only through the onPlaceholder
        // callback.
        hideFallbackView()
        loadImage(imageUrl, ImageType.HeroFullHeight) {
            onPlaceholder = ::showFallback
        }.load(binding.header.image)
    }

    private fun hideFallbackView() {
        binding.header.fallback.visibility = View.GONE
    }

    private fun showFallback() {
        binding.header.fallback.visibility = View.VISIBLE
    }

    /**
     * The fallback colour is resolved from the given view.
     */
    private fun String.parseColor(view: View): Int = ColorUtils.parseColorOrDefault(
        this,
        view.resolveViewColor(R.color.fallback)
    )

}
