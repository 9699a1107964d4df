/*
 * Draws a seek preview thumbnail from a sprite sheet while the user drags the seek bar.
 * onUpdateSpriteSheet sizes sprites for the device memory class, rebuilds an LRU cache and
 * requests every page image; onUpdatePosition maps a position to a sprite index and to an x
 * between the bounds from setMinMaxPositions, then updateCanvas takes the page bitmap from the
 * cache, or requests it when missing, and hands it to SpriteSheetView with the formatted time. The
 * touch start and stop callbacks toggle the view's visibility.
 */
package fr.telrobex.player.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.collection.LruCache
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.ui.views.SpriteSheetView
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.utils.SpriteSheetsUtils
import fr.telrobex.player.webservice.model.gateway.SpriteSheet

class SpriteSheetManager internal constructor(
    private val context: Context,
    private val offlineProvider: FtvOfflineProvider?,
    private val spriteSheetView: SpriteSheetView
) {

    companion object {
        private val LOG_TAG = SpriteSheetView::class.java.simpleName

        /**
         * Minimum milliseconds between cache lookups in updateCanvas; the view is still drawn on
         * every call.
         */
        private const val ON_DRAW_DELAY: Int = 20

        /**
         * Fixed sprite size used for any memory class other than HIGH, in place of the sheet's own
         * size.
         */
        private const val LOW_MEMORY_SPRITE_WIDTH = 850
        private const val LOW_MEMORY_SPRITE_HEIGHT = 480
    }

    private var bitmap: Bitmap? = null
    private val sourceRect: Rect = Rect()

    private var shouldDrawImage: Boolean = false
    private var spriteSheet: SpriteSheet? = null

    private var memoryClass: SpriteSheetsUtils.MemoryClass = SpriteSheetsUtils.getMemoryClass(context)
    private var targetSpriteWidth: Int = 0
    private var targetSpriteHeight: Int = 0

    private var columnWidth: Int = 0
    private var lineHeight: Int = 0

    private var spriteIndex: Int = 0
    private var videoPosition: Int = 0

    private var smallPicXPosition: Int = 0

    private var lastOnDrawTime: Long = 0
    private var cache: LruCache<Int, Bitmap>? = null

    private var minXPosition: Int = 0
    private var maxXPosition: Int = 0


    init {
        // With duration 0 the x computation is 0/0f, which gives NaN, and NaN.toInt() is 0; with
        // no sheet yet, shouldDrawImage is false, so this only draws with a null bitmap.
        onUpdatePosition(0, 0)
    }

    fun onStartTrackingTouch() {
        spriteSheetView.visibility = View.VISIBLE
    }

    /**
     * Load the sheet evicting previous cache if needed
     */
    private fun initCache(spriteSheet: SpriteSheet) {
        // A failure while evicting is logged and ignored, so the new cache is still created.
        try {
            cache?.evictAll()
        } catch (e: Exception) {
            Log.d(LOG_TAG, e.message)
        }

        cache = SpriteSheetsUtils.createSpriteSheetCache(context, spriteSheet)
    }

    /**
     * Update the source rectangle from the cached image or fetch the missing image, then draw the current sprite
     */
    private fun updateCanvas() {
        // When drawing is disabled or the last lookup was within 20 ms, the previous bitmap and
        // source rect are reused.
        if (shouldDrawImage && SystemClock.uptimeMillis() - lastOnDrawTime > ON_DRAW_DELAY) {
            lastOnDrawTime = SystemClock.uptimeMillis()
            val imageIndex = SpriteSheetsUtils.getPageIndex(spriteIndex, spriteSheet)
            val image = cache?.get(imageIndex)
            if (image != null) {
                bitmap = image
                SpriteSheetsUtils.updateSourceRect(sourceRect, spriteSheet, spriteIndex, imageIndex, columnWidth, lineHeight)
            } else {
                // spriteSheet is non-null here, because shouldDrawImage is only true after value!!
                // succeeded in onUpdateSpriteSheet; an index past the URL list falls back to an
                // empty URL.
                val safeSpriteSheet = spriteSheet!!
                val url = spriteSheet?.imageUrlList?.getOrNull(imageIndex) ?: ""
                SpriteSheetsUtils.fetchImage(safeSpriteSheet, cache, offlineProvider, imageIndex, url, targetSpriteWidth, targetSpriteHeight)
            }
        }
        // Runs on every update, even when throttled or when bitmap is null.
        spriteSheetView.draw(bitmap, sourceRect, smallPicXPosition, TimeUtil.formatTime(videoPosition))
    }

    /**
     * Hide views and erase the bitmap canvas
     */
    fun onStopTrackingTouch() {
        // Clearing the bitmap keeps a stale sprite from showing on the next drag until a cached
        // page is found.
        spriteSheetView.visibility = View.GONE
        bitmap = null
    }

    /**
     * Invalidates the player view to draw current sprite
     *
     * @param newSpritePosition time of the current sprite to display
     */
    fun onUpdatePosition(newSpritePosition: Int, duration: Int) {
        videoPosition = newSpritePosition
        // Example: position 30, duration 120, bounds 0 to 400 gives 30 / 120 × 400 + 0 = 100.
        smallPicXPosition = (newSpritePosition / duration.toFloat() * (maxXPosition - minXPosition) + minXPosition).toInt()

        val interval = spriteSheet?.interval ?: 1F
        // Without a sheet the interval defaults to 1; with interval 10, position 30 gives sprite
        // index 3.
        spriteIndex = (newSpritePosition / interval).toInt()
        updateCanvas()
    }

    fun onUpdateSpriteSheet(value: SpriteSheet?) {
        spriteSheet = value

        // For a HIGH memory class the sheet's own size is used (1 when null); otherwise 850×480.
        // Each cell is that size divided by the column and line counts, for example 850 / 5 = 170.
        targetSpriteWidth = if (memoryClass == SpriteSheetsUtils.MemoryClass.HIGH) value?.width ?: 1 else LOW_MEMORY_SPRITE_WIDTH
        targetSpriteHeight = if (memoryClass == SpriteSheetsUtils.MemoryClass.HIGH) spriteSheet?.height ?: 1 else LOW_MEMORY_SPRITE_HEIGHT
        columnWidth = targetSpriteWidth / (spriteSheet?.columnCount ?: 1)
        lineHeight = targetSpriteHeight / (spriteSheet?.lineCount ?: 1)
        shouldDrawImage = SpriteSheetsUtils.shouldDrawImage(value, memoryClass)
        // The cache is rebuilt and all pages prefetched only when drawing is enabled; otherwise
        // the previous cache is kept.
        if (shouldDrawImage) {
            val safeSpriteSheet = value!!
            initCache(safeSpriteSheet)
            value.imageUrlList?.forEachIndexed { imageIndex, url ->
                SpriteSheetsUtils.fetchImage(safeSpriteSheet, cache, offlineProvider, imageIndex, url, targetSpriteWidth, targetSpriteHeight)
            }
        }
    }

    /**
     * Both bounds default to 0, so until this is called every position maps to x 0.
     */
    fun setMinMaxPositions(minX: Int, maxX: Int) {
        minXPosition = minX
        maxXPosition = maxX
    }

}
