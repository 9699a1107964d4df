/*
 * Draws one sprite-sheet thumbnail: draw stores a page bitmap, a copy of the source region and a
 * label, then invalidates the view. onDraw scales that region into the view's area minus a bottom
 * strip and centres the label text in that strip. The zoomed subclass only adds a framed
 * background.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.ui.R

/**
 * One thumbnail of [SpriteSheetComponent]'s row: a sprite-sheet region scaled to the view, with
 * its position as a label under it.
 */
internal open class TvSpriteSheetView(context: Context) : View(context) {

    private val destRect = Rect()
    private var sourceRect: Rect? = null
    /** The page holding the sprite, once loaded. */
    var bitmap: Bitmap? = null
        private set
    /** The position the thumbnail shows. */
    var label: String = ""
        private set
    /**
     * Height of the strip kept under the image for the label text, half of the label background's
     * dimension.
     */
    private val labelHeight = getDimen(R.dimen.ftv_player_spritesheet_position_bg_height) / 2
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ftv_player_label_text)
        textSize = getDimen(R.dimen.ftv_player_spritesheet_position_text).toFloat()
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    /** A null bitmap (its page not loaded yet) leaves the thumbnail empty; the label still shows. */
    fun draw(bitmap: Bitmap?, sourceRect: Rect, label: String) {
        this.bitmap = bitmap
        // Copied, so the caller can reuse or change its Rect after the call.
        this.sourceRect = Rect(sourceRect)
        this.label = label
        // Asks for a redraw, which runs onDraw with the new values.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The image area stops labelHeight above the bottom; with a height of 120 and a
        // labelHeight of 20 it spans 0 to 100.
        destRect.set(0, 0, width, height - labelHeight)
        // sourceRect is set in the same draw call as bitmap, so it is never null when a bitmap is
        // drawn.
        bitmap?.let { canvas.drawBitmap(it, sourceRect, destRect, null) }
        // The baseline sits one descent above the bottom, so letters with descenders stay inside
        // the view; Align.CENTER centres the text on width / 2.
        canvas.drawText(label, width / 2f, height - paint.descent(), paint)
    }
}

/** The thumbnail in the middle of the row, at the seek position: larger, framed. */
internal class TvSpriteSheetZoomedView(context: Context) : TvSpriteSheetView(context) {
    init {
        background = ContextCompat.getDrawable(context, R.drawable.ftv_player_spritesheet_background)
    }
}
