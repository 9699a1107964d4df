/*
 * Draws one preview frame from a sprite sheet above a horizontal position on a seek bar, with a
 * border around the frame and a centered text label below it. A caller passes the bitmap, source
 * region, x position and label to draw(), which stores them, works out the frame and border
 * rectangles and requests a redraw. onDraw then paints the frame and border, followed by the label
 * background and text. All sizes come from dimension resources loaded by updateDimensions(), which
 * the constructor runs once.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.ui.R
import kotlin.math.max
import kotlin.math.min

internal class SpriteSheetView : View, IFtvControllerItemView {

    private val paint: Paint = Paint()
    private val destRect: Rect = Rect()
    /**
     * Null until draw() is first called; drawImage() paints nothing while bitmap is still null.
     */
    private var sourceRect: Rect? = null
    private var bitmap: Bitmap? = null
    private var xPos: Int = 0
    private var label: String? = null
    private var spriteWidthPx: Int = 0
    private var spriteHeightPx: Int = 0
    private var cartoucheHeight: Int = 0
    private var cartoucheWidth: Int = 0
    private var bottomPadding: Int = 0
    private var borderWidth: Int = 0
    /**
     * Stays empty until draw() sets it, so the border drawable gets real bounds only after a frame
     * has been supplied.
     */
    private var borderRect: Rect = Rect()
    private var positionDrawable: Drawable? = null
    private val borderDrawable: Drawable?

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        borderDrawable =
            ContextCompat.getDrawable(context, R.drawable.ftv_player_spritesheet_background)
        updateDimensions()
    }

    override fun onMeasure(w: Int, h: Int) {
        // The label background is centered on the frame's bottom edge, so half of its height hangs
        // below the frame; that half and the bottom padding are added to the frame height.
        val height = spriteHeightPx + cartoucheHeight / 2 + bottomPadding
        setMeasuredDimension(
            w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    private fun drawImage(canvas: Canvas) {
        // The border is drawn only together with the frame, so a null bitmap leaves both out.
        bitmap?.let {
            destRect.set(
                xPos - spriteWidthPx / 2, 0, xPos + spriteWidthPx / 2, spriteHeightPx
            )
            canvas.drawBitmap(it, sourceRect, destRect, null)
            borderDrawable?.let {
                it.bounds = borderRect
                it.draw(canvas)
            }
        }
    }

    private fun drawPosition(canvas: Canvas) {
        // Centers the label background on xPos and on the frame's bottom edge.
        positionDrawable?.setBounds(
            xPos - cartoucheWidth / 2,
            spriteHeightPx - cartoucheHeight / 2,
            xPos + cartoucheWidth / 2,
            spriteHeightPx + cartoucheHeight / 2
        )
        positionDrawable?.draw(canvas)
        label?.let {
            canvas.drawText(
                it,
                xPos.toFloat(),
                (spriteHeightPx - paint.ascent() / 2),
                paint
            )
        }
    }

    fun draw(bitmap: Bitmap?, sourceRect: Rect, xPos: Int, label: String) {
        // Keeps the whole frame inside the view, e.g. width 1000 and sprite width 200 turn an xPos
        // of 50 into 100 and 950 into 900.
        val clampedXPos = min(max(xPos, spriteWidthPx / 2), width - spriteWidthPx / 2)
        this.xPos = clampedXPos
        this.bitmap = bitmap
        this.sourceRect = sourceRect
        this.label = label

        destRect.set(
            clampedXPos - spriteWidthPx / 2,
            0,
            clampedXPos + spriteWidthPx / 2,
            spriteHeightPx
        )
        // The border rectangle is the frame rectangle grown by borderWidth on every side.
        borderRect.set(
            destRect.left - borderWidth,
            destRect.top - borderWidth,
            destRect.right + borderWidth,
            destRect.bottom + borderWidth
        )

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawImage(canvas)
        drawPosition(canvas)
    }

    /**
     * Reloads every size, the label background and the text paint from resources; the new sizes
     * take effect on the next draw() and layout.
     */
    override fun updateDimensions() {
        spriteWidthPx = getDimen(R.dimen.ftv_player_live_preview_image_width)
        spriteHeightPx = getDimen(R.dimen.ftv_player_live_preview_image_height)
        cartoucheHeight = getDimen(R.dimen.ftv_player_spritesheet_position_bg_height)
        cartoucheWidth = getDimen(R.dimen.ftv_player_spritesheet_position_bg_width)
        bottomPadding = getDimen(R.dimen.ftv_player_spritesheet_padding_bottom)
        borderWidth = getDimen(R.dimen.ftv_player_live_preview_border_width)
        positionDrawable = ContextCompat.getDrawable(context, R.drawable.ftv_player_spritesheet_position_background)
        paint.apply {
            textSize = getDimen(R.dimen.ftv_player_spritesheet_position_text).toFloat()
            color = Color.BLACK
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.font_ftv_brown_bold)
        }
    }
}
