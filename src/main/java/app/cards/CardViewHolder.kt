/*
 * Binds one Item to a card layout whose child views may be absent, so each view is looked up once
 * as nullable and the bind steps skip what is missing. bind runs a fixed series of steps that set
 * text, icons, click listeners and colors, and most of them hide or clear their view when the item
 * lacks a value, since holders are reused for other items. Images load through ImageViewBinder
 * instances whose state callbacks, renderImageState and renderLogoState, switch the title,
 * fallback and logo views as loading succeeds or fails.
 */
package app.cards

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageRequestBuilder
import app.image.ImageResult
import app.image.ImageTaskState
import app.image.ImageViewBinder
import app.image.createRequest
import app.image.ResultState
import app.ui.bindTextOrHide
import app.ui.setTextOrHide
import app.ui.cards.CardVideoProgress
import app.ui.util.ColorUtils
import app.ui.util.loadDrawable
import app.ui.util.resolveViewColor
import app.ui.util.setBackgroundCompat
import app.ui.util.setTint
import fr.telrobex.zouzous.R
import image.ImageType
import ui.model.ActionButton
import ui.model.Item
import ui.model.Label
import ui.model.Section

class CardViewHolder(
    view: View,
    private val imageRequestBuilder: ImageRequestBuilder?
) : RecyclerView.ViewHolder(view) {

    private val root: View? = itemView.findViewById(R.id.root)
    private val title: TextView? = itemView.findViewById(fr.telrobex.player.R.id.title)
    private val bulletIndicator: ImageView? = itemView.findViewById(R.id.bulletIndicator)
    private val subtitle: TextView? = itemView.findViewById(R.id.subtitle)
    private val colorView: ImageView? = itemView.findViewById(R.id.colorView)
    private val cta: ImageView? = itemView.findViewById(R.id.cta)
    private val fallback: View? = itemView.findViewById(R.id.fallback)
    private val secondaryCta: ImageButton? = itemView.findViewById(R.id.secondaryCta)
    private val info: TextView? = itemView.findViewById(fr.telrobex.player.R.id.info)
    private val secondaryInfo: TextView? = itemView.findViewById(R.id.secondaryInfo)
    private val tertiaryInfo: TextView? = itemView.findViewById(R.id.tertiaryInfo)
    private val ratingImage: ImageView? = itemView.findViewById(R.id.ratingImage)
    private val image: ImageView? = itemView.findViewById(fr.telrobex.player.R.id.image)
    private val logo: ImageView? = itemView.findViewById(R.id.logo)
    private val verticalDivider: View? = itemView.findViewById(R.id.verticalDivider)
    /**
     * Property initializers run in declaration order, so the binders and progress view must stay
     * below the view lookups they read, or they would see null views.
     */
    private val imageBinder: ImageViewBinder? = createImageBinder()
    private val logoBinder: ImageViewBinder? = createLogoBinder()
    private val progressView: CardVideoProgress? = createProgressView()

    private fun renderLogoState(state: ResultState) {
        // A loaded logo stands in for the title text, so the title is hidden, and other states
        // leave it as it is.
        when(state) {
            is ImageTaskState.Success,
            is ImageResult.Success -> title?.visibility = View.GONE
            else -> {}
        }
    }

    private fun applyInfoBackground(infoView: TextView, colorResId: Int) {
        // mutate gives this view its own drawable state, so the tint does not change the same
        // resource shown in other views.
        val drawable = infoView.context.loadDrawable(R.drawable.textview_white_round_corners)?.mutate()
        drawable?.let { it.setTint(infoView.resolveViewColor(colorResId)) }
        infoView.setBackgroundCompat(drawable)
    }

    private fun bindCtaIcon(drawableId: Int?) {
        val view = cta ?: return

        if (drawableId != null) {
            view.setImageResource(drawableId)
            view.visibility = View.VISIBLE
        } else {
            view.setImageDrawable(null)
            view.visibility = View.GONE
        }
    }

    private fun applyCompoundIcon(view: TextView, iconResId: Int?) {
        if (iconResId != null) {
            val drawable = view.context.loadDrawable(iconResId)
            val size = view.resources.getDimensionPixelSize(R.dimen.card_info_drawable_size)
            val padding = view.resources.getDimensionPixelSize(R.dimen.card_info_drawable_padding)

            // setCompoundDrawables draws with the drawable's current bounds, and a newly loaded
            // drawable has zero bounds, so without this size the icon would not show.
            drawable?.setBounds(0, 0, size, size)

            view.compoundDrawablePadding = padding
            view.setCompoundDrawables(drawable, null, null, null)
        } else {
            // A recycled view may still hold the previous item's icon and padding, so both are
            // cleared.
            view.setCompoundDrawables(null, null, null, null)
            view.compoundDrawablePadding = 0
        }
    }

    private fun bindColorFilter(hexColor: String?) {
        // PorterDuff SRC replaces the drawn pixels with the color, and R.color.fallback is the
        // default given to parseColorOrDefault.
        colorView?.setColorFilter(
            ColorUtils.parseColorOrDefault(hexColor, itemView.resolveViewColor(R.color.fallback)),
            PorterDuff.Mode.SRC
        )
    }

    private fun bindImage(item: ui.model.Item) {
        val isHeroHalf = item.section == Section.Hero.HeroHalf

        // Hero half cards load with a fallback image id and pass bindLogo as a callback, while
        // other sections load the image with the title as description and give the logo binder the
        // same image id.
        if (isHeroHalf) {
            imageBinder?.bindImage(
                item.imageId,
                item.fallbackImageId,
                item.title,
                ::bindLogo
            )
        } else {
            imageBinder?.bindImageWithDescription(item.imageId, item.title)
            logoBinder?.bindImageOnly(item.imageId)
        }
    }

    private fun bindInfo(label: Label?) {
        val view = info ?: return

        view.bindTextOrHide(label)
        // With no label only bindTextOrHide runs, and background, text color and icon are left
        // untouched.
        if (label == null) return

        label.backgroundColor?.let { applyInfoBackground(view, it) }
        label.textColor?.let { view.setTextColor(view.resolveViewColor(it)) }
        applyCompoundIcon(view, label.icon)
    }

    private fun bindLogo(imageId: String?) {
        imageId?.let { logoBinder?.bindImageOnly(it) } ?: run { logo?.visibility = View.GONE }
    }

    private fun bindOrder(position: Int) {
        val view = itemView.findViewById<ImageView>(R.id.order) ?: return
        // Positions are zero-based and ranks start at 1, so position 0 shows badge 1, and position
        // 10 or later hides the view because badgeForOrder returns null.
        val drawableId = badgeForOrder(position + 1)
        drawableId?.let {
            view.visibility = View.VISIBLE
            view.setImageResource(it)
        } ?: run { view.visibility = View.GONE }
    }

    private fun bindClick(action: ActionButton?) {
        bindCtaIcon(action?.drawableId)
        // A null action also removes the whole-card listener, so a reused holder cannot run the
        // previous item's action.
        if (action == null) {
            itemView.setOnClickListener(null)
            return
        }
        itemView.setOnClickListener { onCtaClick(action, it) }
    }

    private fun bindProgress(progress: Int?) {
        val view = progressView ?: return
        // A null percentage hides the progress, while any value, including 0, updates its texts.
        progress?.let {
            view.updateTexts(it)
        } ?: view.hide()
    }

    private fun bindRating(ratingInfo: Label?) {
        val view = ratingImage ?: return
        val iconId = ratingInfo?.icon

        // The rating image shows only when the label carries an icon, and the label text becomes
        // its content description.
        if (iconId == null) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.contentDescription = ratingInfo?.text
            view.setImageResource(iconId)
        }
    }

    private fun bindSecondaryCta(action: ActionButton?) {
        val view = secondaryCta ?: return

        // Without an action the button is hidden and its listener cleared; with one, a null
        // drawableId leaves whatever image is already set.
        if (action == null) {
            view.visibility = View.GONE
            view.setOnClickListener(null)
            return
        }

        view.contentDescription = action.description
        view.visibility = View.VISIBLE
        action.drawableId?.let { view.setImageResource(it) }
        view.setOnClickListener { onSecondaryCtaClick(action, it) }
    }

    private fun bindSecondaryInfo(secondaryInfo: Label?) {
        this.secondaryInfo?.let { it.bindTextOrHide(secondaryInfo) }
    }

    private fun bindSubtitle(subtitle: Label?) {
        val view = itemView.findViewById<TextView>(R.id.subtitle) ?: return
        view.bindTextOrHide(subtitle)
    }

    private fun bindTertiaryInfo(tertiaryInfo: String?) {
        this.tertiaryInfo?.setTextOrHide(tertiaryInfo)

        // The divider shows only next to non-empty tertiary text, so both null and an empty string
        // hide it.
        if (!tertiaryInfo.isNullOrEmpty()) {
            verticalDivider?.visibility = View.VISIBLE
        } else {
            verticalDivider?.visibility = View.GONE
        }
    }

    private fun bindTitle(item: Item) {
        title?.setTextOrHide(item.title)
    }

    /**
     * bindImage runs after bindTitle, so once loading reports a state the image callbacks, not
     * setTextOrHide, decide whether the title is shown.
     */
    fun bind(item: Item, position: Int) {
        bindTitle(item)
        bindSubtitle(item.subtitle)
        bindInfo(item.info)
        bindRating(item.ratingInfo)
        bindSecondaryInfo(item.secondaryInfo)
        bindTertiaryInfo(item.tertiaryInfo)
        bindProgress(item.progressPercent)
        bindOrder(position)
        bindClick(item.primaryAction)
        bindSecondaryCta(item.secondaryAction)
        bindColorFilter(item.color)
        bindImage(item)
        bindContentDescription(item.description)
    }

    private fun bindContentDescription(description: String?) {
        (root ?: title)?.contentDescription = description
    }

    private fun onCtaClick(action: ActionButton, it: View) {
        // Both click handlers ignore the clicked view and only run the action's execute function.
        action.execute.invoke()
    }

    private fun onSecondaryCtaClick(action: ActionButton, it: View) {
        action.execute.invoke()
    }
    private fun renderImageState(state: ResultState) {
        // ImageTaskState values only toggle the fallback view, while ImageResult values set title,
        // fallback and logo together; for example, FallbackSuccess hides all three, and Failure
        // shows title and fallback but hides the logo.
        when(state) {
            is ImageTaskState.Loading -> fallback?.visibility = View.GONE
            is ImageTaskState.Failure -> fallback?.visibility = View.VISIBLE
            is ImageResult.Loading -> {
                title?.visibility = View.VISIBLE
                fallback?.visibility = View.GONE
                logo?.visibility = View.VISIBLE
            }

            is ImageResult.Failure -> {
                title?.visibility = View.VISIBLE
                fallback?.visibility = View.VISIBLE
                logo?.visibility = View.GONE
            }

            is ImageResult.FallbackSuccess -> {
                title?.visibility = View.GONE
                fallback?.visibility = View.GONE
                logo?.visibility = View.GONE
            }

            is ImageResult.Success -> {
                title?.visibility = View.GONE
                fallback?.visibility = View.GONE
                logo?.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * Returns null unless both the image view and a request builder exist, so a card built with no
     * image options loads no main image.
     */
    private fun createImageBinder(): ImageViewBinder? = image?.let { image ->
        imageRequestBuilder?.let { imageRequestBuilder ->
            ImageViewBinder(
                imageView = image,
                imageRequestBuilder = imageRequestBuilder,
                onImageLoadingStateChange = ::renderImageState
            )
        }
    }

    /**
     * The logo uses its own request with the Logo scale type rather than the card's builder, and
     * exists whenever the layout has a logo view.
     */
    private fun createLogoBinder(): ImageViewBinder? = logo?.let { logo ->
        ImageViewBinder(
            imageView = logo,
            imageRequestBuilder = createRequest {
                scaleType = ImageType.Logo
            },
            onImageLoadingStateChange = ::renderLogoState
        )
    }

    private fun createProgressView(): CardVideoProgress? {
        // Layouts without a progressViewed view get no progress handling, and the text views
        // passed on may be null.
        val progressView = itemView.findViewById<View>(R.id.progressViewed) ?: return null
        return CardVideoProgress(
            progressView = progressView,
            bulletIndicator = bulletIndicator,
            cardVideoTextViews = listOf(title, subtitle, secondaryInfo)
        )
    }
}
