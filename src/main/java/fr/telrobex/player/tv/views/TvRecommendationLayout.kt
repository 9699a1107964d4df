/*
 * Builds the TV's end-of-video row of cards and rebuilds it on every onViewDisplayed call. The row
 * is a horizontal LinearLayout inside a HorizontalScrollView, so a row wider than the screen
 * scrolls. Each card is a TvRecommendationCardView that turns a focus change into updateDisplay
 * and a click into a call on the InternalRecommendationListener. The listener is read only at
 * click time, so it can be set before or after the cards are built.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.ui.InternalRecommendationListener

/**
 * The TV's end-of-video screen: a row of cards, the current video first (playing it again), then
 * the recommendations. Each card zooms when focused; the first one takes the focus.
 */
class TvRecommendationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: InternalRecommendationListener? = null
    /**
     * Cards are added to this row and never to the layout itself, so index 0 of the row is always
     * the first card.
     */
    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(
            HorizontalScrollView(context).apply { addView(row) },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL)
        )
    }

    fun setInternalRecommendationListener(listener: InternalRecommendationListener) {
        this.listener = listener
    }

    fun onViewDisplayed(currentVideoImageUrl: String?, currentProgramTitle: String?, recommendations: List<Recommendation>?) {
        // Clearing first keeps repeated calls from stacking old cards in front of new ones.
        row.removeAllViews()
        // The current-video card has no label, and null image or title values go through as they
        // are.
        addCard(currentVideoImageUrl, currentProgramTitle, null) { listener?.onCurrentVideoClick() }
        // A null or empty list leaves only the current-video card.
        recommendations?.forEach { recommendation ->
            addCard(recommendation.imageUrl, recommendation.programTitle, recommendation.label) {
                listener?.onRecommendationClick(recommendation)
            }
        }
        // Index 0 is always the current-video card, because it is added before any recommendation.
        row.getChildAt(0)?.requestFocus()
    }

    private fun addCard(imageUrl: String?, title: String?, label: String?, onClick: () -> Unit) {
        val card = TvRecommendationCardView(context).apply {
            // Focusable so the remote's D-pad can move between cards and fire the focus listener.
            isFocusable = true
            loadImage(imageUrl, title, label, null)
            setOnFocusChangeListener { _, focused -> updateDisplay(focused) }
            setOnClickListener { onClick() }
        }
        row.addView(card, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
