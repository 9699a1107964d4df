/*
 * Shows or hides a video card's progress bar and restyles the card's texts to match whether
 * playback has started. updateTexts chooses between the two states. The started state installs a
 * ProgressPointerDrawable as the progress view's background the first time and reuses it on later
 * calls. The not-started path reads text indexes 0 to 2, so the list needs at least three entries.
 */
package app.ui.cards

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.util.applyTextAppearance
import app.ui.util.resolveViewColor
import fr.telrobex.zouzous.R

class CardVideoProgress(
    private val progressView: View,
    private val bulletIndicator: ImageView?,
    private val cardVideoTextViews: List<TextView?>,
) {

    private fun createDrawable(): ProgressPointerDrawable {
        return ProgressPointerDrawable(
            backgroundColor = progressView.resolveViewColor(R.color.progress_bg_light),
            foregroundColor = progressView.resolveViewColor(R.color.progress_light),
            pointerWidthInPx = progressView.resources.getDimensionPixelSize(R.dimen.card_video_progress_pointer_width),
        )
    }

    private fun showProgress(progressPercentage: Int) {
        progressView.visibility = View.VISIBLE
        getProgressDrawable().setProgress(progressPercentage)
    }

    /**
     * Zero or negative progress counts as not started: the bar is hidden, the bullet is shown, the
     * first text is bold and texts 1 and 2 are light bold. A positive value, such as 40, shows the
     * bar at 40 percent and hides the bullet, but only the first text is restyled.
     */
    fun updateTexts(progressPercentage: Int) = if (progressPercentage <= 0) {
        hide()
        bulletIndicator?.visibility = View.VISIBLE
        cardVideoTextViews[0]?.applyTextAppearance(R.style.BoldText)
        for (index in 1 until 3) {
            cardVideoTextViews[index]?.applyTextAppearance(R.style.BoldTextLight)
        }
    } else {
        showProgress(progressPercentage)
        bulletIndicator?.visibility = View.GONE
        cardVideoTextViews[0]?.applyTextAppearance(R.style.BaseText)
    }

    private fun getProgressDrawable(): ProgressPointerDrawable {
        // The as? cast gives null when the background is absent or another drawable type, so a new
        // drawable replaces it. Otherwise the existing one is updated in place.
        return progressView.background as? ProgressPointerDrawable ?: attachProgressDrawable()
    }

    private fun attachProgressDrawable(): ProgressPointerDrawable {
        val drawable = createDrawable()
        progressView.background = drawable
        return drawable
    }

    fun hide() {
        progressView.visibility = View.GONE
    }
}
