/*
 * Shows an end-of-playback screen with a background image, a play-again button and optional
 * back-arrow and fullscreen buttons, and forwards each click to internalPlayAgainListener. The
 * layout is inflated in init before any lazily found view is used. The background's scale type
 * follows the screen orientation and is updated on configuration and display-mode changes. Setting
 * backgroundImageUrl loads nothing by itself; refreshDisplay must be called afterwards.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.squareup.picasso.Picasso

import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.InternalPlayAgainListener
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.InternalApi

@InternalApi
class PlayAgainLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val playAgainButton: AppCompatImageButton by lazy { findViewById<AppCompatImageButton>(R.id.play_again_button) }
    private val backgroundView: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.background_image_view) }
    private val fullscreenButton: AppCompatImageButton by lazy { findViewById<AppCompatImageButton>(R.id.fullscreen_button) }
    private val backArrow: AppCompatImageButton by lazy { findViewById<AppCompatImageButton>(R.id.back_arrow) }

    init {
        LayoutInflater.from(context).inflate(R.layout.ftv_play_again_view, this)
        // The lambdas read the listener when clicked, so a listener assigned after construction
        // still gets clicks; while it is null, clicks do nothing.
        playAgainButton.setOnClickListener { internalPlayAgainListener?.onPlayAgainClick() }
        // Tapping the background counts as play again too.
        backgroundView.setOnClickListener { internalPlayAgainListener?.onPlayAgainClick() }
        fullscreenButton.setOnClickListener { internalPlayAgainListener?.onFullScreenClick() }
        backArrow.setOnClickListener { internalPlayAgainListener?.onBackArrowClick() }
    }

    var internalPlayAgainListener: InternalPlayAgainListener? = null
    var backgroundImageUrl: String? = null

    private fun updateBackgroundViewScaleType() {
        // In landscape the image is cropped to fill the view; in portrait the whole image is kept
        // inside it.
        backgroundView.scaleType =
            if (DeviceUtil.isLandscape(context)) {
                ImageView.ScaleType.CENTER_CROP
            } else {
                ImageView.ScaleType.CENTER_INSIDE
            }
    }

    fun addControllerItem(item: FtvPlayerControllerItem) {
        // Only the back-arrow and fullscreen items are handled, and other items are ignored;
        // nothing here hides a button again once it is shown.
        when (item) {
            FtvPlayerControllerItem.BACK_ARROW -> backArrow.visibility = View.VISIBLE
            FtvPlayerControllerItem.FULLSCREEN -> fullscreenButton.visibility = View.VISIBLE
            else -> {}
        }
    }

    /**
     * called on configuration changes, such as a new screen orientation
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateBackgroundViewScaleType()
    }

    fun onDisplayModeChanged(displayMode: DisplayMode) {
        // In Fullscreen mode the icon offers to leave fullscreen; in any other mode it offers to
        // enter it.
        fullscreenButton?.setImageResource(if (displayMode == DisplayMode.Fullscreen) R.drawable.ftv_player_ic_fullscreen_out_ripple else R.drawable.ftv_player_ic_fullscreen_in_ripple)
        updateBackgroundViewScaleType()
    }

    fun refreshDisplay() {
        updateBackgroundViewScaleType()
        // A null URL keeps whatever image is already shown.
        backgroundImageUrl?.let {
            Picasso.get()
                .load(it)
                .fit()
                .centerInside()
                .into(backgroundView)
        }
    }
}
