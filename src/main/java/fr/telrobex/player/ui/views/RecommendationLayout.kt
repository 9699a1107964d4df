/*
 * Builds its whole view tree in code. A dark overlay holds the ended video's image and title
 * beside a scrolling row of RecommendationView cards, with a back arrow at top-start and a
 * fullscreen button at bottom-end, both hidden until added. The setters only store the
 * recommendations, image URL and title; nothing is drawn until refreshDisplay, so callers set the
 * values and then refresh. Every click goes to the InternalRecommendationListener and is ignored
 * while none is set. clear empties both the stored values and the drawn views.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.InternalRecommendationListener
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.display.DisplayMode

/**
 * The phone's end-of-video screen (fullscreen only): the video that just ended, to play again, then
 * the recommended videos in a horizontal row, with the back arrow and fullscreen buttons when the
 * host added those controller items.
 */
@SuppressLint("ViewConstructor")
class RecommendationLayout(context: Context) : FrameLayout(context) {

    private var listener: InternalRecommendationListener? = null
    private var currentVideoImageUrl: String? = null
    private var currentProgramTitle: String? = null

    /** The recommendations last given; null when none were received. */
    var recommendations: List<Recommendation>? = null
        private set

    /**
     * Hidden until addControllerItem(BACK_ARROW); the zero colour makes the background
     * transparent, which removes the button's default frame.
     */
    private val backArrow = ImageButton(context).apply {
        setImageResource(R.drawable.ftv_player_ic_back_arrow)
        setBackgroundColor(0)
        contentDescription = context.getString(R.string.ftv_player_desc_back)
        visibility = View.GONE
        setOnClickListener { listener?.onBackArrowClick() }
    }
    /**
     * Also hidden until its item is added; onDisplayModeChanged swaps its icon.
     */
    private val fullscreenButton = ImageButton(context).apply {
        setImageResource(R.drawable.ftv_player_ic_fullscreen_out_ripple)
        setBackgroundColor(0)
        visibility = View.GONE
        setOnClickListener { listener?.onFullScreenClick() }
    }
    private val currentVideoImage = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // A tap on the ended video's image is reported as onCurrentVideoClick.
        setOnClickListener { listener?.onCurrentVideoClick() }
    }
    private val currentVideoTitle = TextView(context)
    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        // An ARGB colour: black with alpha 0xE6 (230 of 255, about 90% opaque); toInt keeps the
        // bits, because the literal is beyond Int's range.
        setBackgroundColor(0xE6000000.toInt())
        // Clickable so that taps on the overlay's empty parts are consumed and do not reach the
        // views underneath.
        isClickable = true
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // A 160 by 90 dp (16:9) thumbnail sits above the title.
                addView(currentVideoImage, LinearLayout.LayoutParams(dp(160), dp(90)))
                addView(currentVideoTitle)
            })
            // The row scrolls sideways when its cards are wider than the space left.
            addView(HorizontalScrollView(context).apply { addView(row) })
        }
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        addView(backArrow, LayoutParams(dp(48), dp(48), Gravity.TOP or Gravity.START))
        addView(fullscreenButton, LayoutParams(dp(48), dp(48), Gravity.BOTTOM or Gravity.END))
    }

    /**
     * Converts dp to pixels and truncates: 48 dp at a density of 2.75 gives 132 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    fun setInternalRecommendationListener(listener: InternalRecommendationListener) {
        this.listener = listener
    }

    fun setRecommendations(recommendationItems: List<Recommendation>?) {
        // Only stores the list; the cards change on the next refreshDisplay.
        recommendations = recommendationItems
    }

    fun setCurrentVideoImageUrl(imageUrl: String?) {
        currentVideoImageUrl = imageUrl
    }

    fun setCurrentProgramTitle(title: String?) {
        currentProgramTitle = title
    }

    /** Draws the current video and one card per recommendation, from the values last set. */
    fun refreshDisplay() {
        currentVideoTitle.text = currentProgramTitle
        // Without a URL the previous image stays; only clear removes it.
        currentVideoImageUrl?.let { Picasso.get().load(it).fit().centerCrop().into(currentVideoImage) }
        // The row is rebuilt from scratch on each refresh, so repeated calls do not duplicate
        // cards.
        row.removeAllViews()
        // Every card gets the same icon: the listener's custom play icon when it gives one, else
        // the default.
        val playIcon = listener?.getCustomPlayIcon() ?: R.drawable.ftv_player_ic_play_small
        // A null list draws no cards, the same as an empty one.
        recommendations?.forEach { recommendation ->
            row.addView(RecommendationView(context).apply {
                bindData(recommendation, playIcon)
                setOnClickListener { listener?.onRecommendationClick(recommendation) }
            })
        }
    }

    /** Forgets the previous video's recommendations (a new video was set). */
    fun clear() {
        recommendations = null
        currentVideoImageUrl = null
        currentProgramTitle = null
        row.removeAllViews()
        currentVideoImage.setImageDrawable(null)
        currentVideoTitle.text = null
    }

    fun addControllerItem(item: FtvPlayerControllerItem) = setItemVisible(item, true)

    fun removeControllerItem(item: FtvPlayerControllerItem) = setItemVisible(item, false)

    private fun setItemVisible(item: FtvPlayerControllerItem, visible: Boolean) {
        when (item) {
            // Only the back arrow and fullscreen items exist here; every other item is ignored.
            FtvPlayerControllerItem.BACK_ARROW -> backArrow.isVisible = visible
            FtvPlayerControllerItem.FULLSCREEN -> fullscreenButton.isVisible = visible
            else -> {}
        }
    }

    fun onDisplayModeChanged(displayMode: DisplayMode) {
        // In Fullscreen the button shows the "out" icon; in every other mode it shows the "in"
        // icon.
        fullscreenButton.setImageResource(
            if (displayMode == DisplayMode.Fullscreen) R.drawable.ftv_player_ic_fullscreen_out_ripple else R.drawable.ftv_player_ic_fullscreen_in_ripple
        )
    }
}
