/*
 * A frame that sets its own height from a width-over-height ratio while inline, and forwards
 * display mode changes to its player. It keeps a widgets frame above its other children.
 * FtvPlayerImpl sets player when it attaches the view, and inserts its surface container at index
 * 0, beneath everything else.
 */
package fr.telrobex.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.ui.layout.AutoOverlayLayout

/**
 * The view a player draws into. Inline it keeps the video ratio (width / defaultRatio);
 * fullscreen it covers the window (AutoOverlayLayout hides the views around it). The widgets frame
 * on top holds what the UI shows before the video starts (the launcher).
 */
open class FtvPlayerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AutoOverlayLayout(context, attrs, defStyleAttr) {

    var player: FtvPlayer? = null

    /** Width over height of the inline player; 0 lets the layout params decide. */
    var defaultRatio: Float = FtvPlayerAttrs.Ratio.RATIO_16_9.ratio
        /**
         * Setting the ratio requests a layout so the new height applies at once. The JvmName keeps
         * this setter from clashing on the JVM with setDefaultRatio below.
         */
        @JvmName("changeDefaultRatio") set(value) {
            field = value
            requestLayout()
        }

    fun setDefaultRatio(ratio: Float) {
        defaultRatio = ratio
    }

    /**
     * Null in the layout editor. Otherwise it is created and added as a child while the view is
     * constructed, before any children added later.
     */
    val mWidgetsFrameLayout: FrameLayout? = if (isInEditMode) null else FrameLayout(context).also {
        it.id = R.id.ftv_player_widgets
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setFullScreen(fullScreen: Boolean, cause: FullScreenCauseBy) {
        goFullscreenMode(fullScreen, cause)
    }

    override fun onDisplayHasChanged(newDisplayMode: DisplayMode, fullScreenCauseBy: FullScreenCauseBy) {
        player?.onDisplayModeChanged(newDisplayMode, fullScreenCauseBy)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Ratio sizing applies only when inline, with a positive ratio, a width that is not
        // UNSPECIFIED, and a height not set as EXACTLY by the parent. Every other case keeps the
        // given specs.
        if (displayMode != DisplayMode.Fullscreen && defaultRatio > 0f &&
            MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED &&
            MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
        ) {
            // The height is truncated. For example, a width of 1000 with a ratio of 1.5 gives
            // 666.67, which becomes an exact height of 666.
            val height = (width / defaultRatio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** Keeps the widgets frame above the video and UI views added later. */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // The identity check keeps the widgets frame from lifting itself as it is added. The
        // parent check skips it once it has been removed from this view.
        mWidgetsFrameLayout?.takeIf { child !== it && it.parent === this }?.bringToFront()
    }
}
