/*
 * Shows a horizontal strip of thumbnail views around one larger zoomed view, each drawing one
 * sprite cut from paged sprite-sheet images. loadSpriteSheets stores the sheet, rebuilds the page
 * cache, computes cell sizes, creates and adds the views, and prefetches pages. drawImages then
 * gives every view a sprite index offset from the zoomed sprite, prefetches pages in the seek
 * direction when the position changes, and draws each view. Downloads report back through
 * TvSpriteSheetTarget, which records failed pages or the first page's byte size and redraws the
 * views on that page. reset clears the sheet and the views so that another sheet can be loaded.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.collection.LruCache
import com.squareup.picasso.Picasso
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.tv.R
import fr.telrobex.player.tv.utils.TvSpriteSheetUtils
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.utils.AnimUtils
import fr.telrobex.player.utils.SpriteSheetsUtils
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import kotlin.math.max
import kotlin.math.min

internal class SpriteSheetComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {

    companion object {
        private val LOG_TAG = SpriteSheetComponent::class.java.simpleName
        /**
         * Number of pages to prefetch while no page has loaded yet, because the page size is still
         * unknown.
         */
        private const val DEFAULT_MAX_PAGES_IN_CACHE = 1
    }

    /**
     * Holds decoded page bitmaps keyed by page index. It is replaced on every load.
     */
    private var cache: LruCache<Int, Bitmap>? = null
    private var spriteSheetsViews: List<TvSpriteSheetView> = emptyList()
    private val spriteSheetViewWidth =
        getDimen(R.dimen.ftv_player_spritesheet_width)
    private val spriteSheetViewMargin =
        getDimen(R.dimen.ftv_player_spritesheet_margin)
    /**
     * A single rectangle reused for every draw and updated in place by updateSourceRect.
     */
    private var sourceRect = Rect()
    /**
     * Kept so that redraws triggered by a finished download use the same positions as the last
     * drawImages call.
     */
    private var currentZoomedSpriteIndex = 0
    /**
     * The last position passed to drawImages. It is compared with the next position to pick the
     * prefetch direction and is reused as the label on redraws.
     */
    private var currentVideoPosition = 0
    private var lineHeight = 0
    private var columnWidth = 0
    /**
     * Stays -1 until createSpriteSheetsViews runs.
     */
    private var zoomedSpriteSheetViewIndex = -1
    internal var spriteSheet: SpriteSheet? = null
    private var offlineProvider: FtvOfflineProvider? = null
    /**
     * Decoded page size. It is halved unless the memory class is HIGH.
     */
    private var targetSpriteWidth = 0
    private var targetSpriteHeight = 0
    private var defaultKeyIncrementCoefficient = 1

    /**
     * Pages that failed with an error that cannot be retried. Views on these pages are hidden.
     */
    private var pagesNotAvailable = mutableSetOf<Int>()
    private val memoryClass = SpriteSheetsUtils.getMemoryClass(context)

    /**
     * Views are added in list order, so their left-to-right order matches the indices used by
     * drawImages. The zoomed view gets the larger dimensions, and every view gets the same margin
     * on all sides.
     */
    private fun addSpriteSheetsViews() {
        spriteSheetsViews.forEach {
            val isZoomedSpriteSheet = it is TvSpriteSheetZoomedView

            val layoutParams = LayoutParams(
                if (isZoomedSpriteSheet) getDimen(R.dimen.ftv_player_spritesheet_zoomed_width) else getDimen(
                    R.dimen.ftv_player_spritesheet_width
                ),
                if (isZoomedSpriteSheet) getDimen(R.dimen.ftv_player_spritesheet_zoomed_height) else getDimen(
                    R.dimen.ftv_player_spritesheet_height
                )
            ).also {
                it.setMargins(
                    getDimen(R.dimen.ftv_player_spritesheet_margin),
                    getDimen(R.dimen.ftv_player_spritesheet_margin),
                    getDimen(R.dimen.ftv_player_spritesheet_margin),
                    getDimen(R.dimen.ftv_player_spritesheet_margin)
                )
            }
            addView(it, layoutParams)
        }
    }

    /**
     * create a list of image views that will be placed in the view
     * we create an odd number of images the total width of the screen.
     * 1 large image in the middle and the others in miniature to the right and to the left of the large image.
     */
    private fun createSpriteSheetsViews(): List<TvSpriteSheetView> {
        // For example, a width of 1000 with 100-wide views and margins of 10 gives 1000 / 120 = 8,
        // which is then reduced to 7. Before layout the width is 0, so the count becomes -1 and no
        // views are created.
        var numberOfSubviewsFit = width / (spriteSheetViewWidth + spriteSheetViewMargin * 2)
        // keep an odd count so the zoomed view sits in the middle
        if (numberOfSubviewsFit % 2 == 0) {
            numberOfSubviewsFit--
        }
        // With 7 views this is 3, which leaves three thumbnails on each side.
        zoomedSpriteSheetViewIndex = numberOfSubviewsFit / 2

        val spriteSheetsViews = mutableListOf<TvSpriteSheetView>()
        for (i in 0 until numberOfSubviewsFit) {
            val spriteSheetView = if (i != zoomedSpriteSheetViewIndex) {
                TvSpriteSheetView(context)
            } else {
                TvSpriteSheetZoomedView(context)
            }
            spriteSheetsViews.add(spriteSheetView)
        }
        return spriteSheetsViews
    }

    /**
     * Hides the view when there is no sheet, the index is negative, or the page is marked
     * unavailable. Otherwise it shows the view and passes the cached page bitmap, which is absent
     * while that page is still downloading.
     */
    private fun drawImage(spriteIndex: Int, TvSpriteSheetView: TvSpriteSheetView, label: String = "") {
        val pageIndex = SpriteSheetsUtils.getPageIndex(spriteIndex, spriteSheet)
        if (spriteSheet == null || spriteIndex < 0 || pagesNotAvailable.contains(pageIndex)) {
            TvSpriteSheetView.visibility = INVISIBLE
            return
        }

        TvSpriteSheetView.visibility = VISIBLE
        // A missing page is drawn again by redrawImagesIfNeeded once its download completes.
        val bm = cache?.get(pageIndex)

        SpriteSheetsUtils.updateSourceRect(
            sourceRect,
            spriteSheet!!,
            spriteIndex,
            pageIndex,
            columnWidth,
            lineHeight
        )

        TvSpriteSheetView.draw(bm, sourceRect, label)
    }

    private fun fetchImagesIfNeeded(currentZoomedSpriteIndex: Int, isForwardSeek: Boolean) {
        // The cache size divided by one page's size, capped at the view count. For example, a
        // cache of 40 with pages of 8 allows 5 pages, and with 7 views that stays 5.
        val maxCountedDownloadable =
            if (spriteSheetEstimatedPageSize > 0)
                min(
                    SpriteSheetsUtils.getCacheSize(context, spriteSheet) / spriteSheetEstimatedPageSize,
                    spriteSheetsViews.size
                )
            else
                DEFAULT_MAX_PAGES_IN_CACHE

        // A forward seek covers the current page plus up to that many pages ahead, with the offset
        // capped at the URL count minus one. A backward seek covers from that many pages back,
        // floored at 0, up to the current page.
        val indices =
            SpriteSheetsUtils.getPageIndex(currentZoomedSpriteIndex, spriteSheet).let {
                if (isForwardSeek) {
                    it..it + min(maxCountedDownloadable, (spriteSheet?.imageUrlList?.size ?: 1) - 1)
                } else {
                    max(0, it - maxCountedDownloadable)..it
                }
            }

        indices.forEach { index ->
            if (cache?.get(index) == null) {
                val target = TvSpriteSheetTarget(index, cache)
                SpriteSheetsUtils.fetchImage(
                    spriteSheet!!,
                    cache,
                    offlineProvider,
                    index,
                    spriteSheet?.imageUrlList?.getOrNull(index)
                        ?: "",
                    targetSpriteWidth,
                    targetSpriteHeight,
                    target
                )

                // Keeps a reference to the target on a view so it stays reachable until its
                // callback fires. The view is chosen by page index modulo the view count, so with
                // 7 views page 9 uses view 2 and replaces any earlier target there.
                spriteSheetsViews[index % spriteSheetsViews.size].tag = target
            }
        }
    }

    /**
     * Errors while evicting the old cache are only logged. The new cache exists only when a sheet
     * is set, so every later cache access is null-tolerant.
     */
    private fun initCache() {
        try {
            cache?.evictAll()
        } catch (e: Exception) {
            Log.d(LOG_TAG, e.message)
        }

        cache = spriteSheet?.let {
            SpriteSheetsUtils.createSpriteSheetCache(context, it)
        }
    }

    /**
     * For example, a 1600-wide sheet with 10 columns on a lower memory class gives 800 / 10 = 80
     * per column. A missing count is treated as 1.
     */
    private fun initSpriteSheetsDimensions() {
        spriteSheet?.let {
            targetSpriteWidth = if (memoryClass == SpriteSheetsUtils.MemoryClass.HIGH) {
                it.width ?: 0
            } else {
                (it.width ?: 0).div(2)
            }

            targetSpriteHeight = if (memoryClass == SpriteSheetsUtils.MemoryClass.HIGH) {
                it.height ?: 0
            } else {
                (it.height ?: 0).div(2)
            }

            columnWidth = targetSpriteWidth / (it.columnCount ?: 1)
            lineHeight = targetSpriteHeight / (it.lineCount ?: 1)
        }
    }

    /**
     * Returns without changing anything when the sheet should not be drawn. The sheet must be
     * stored before initCache and initSpriteSheetsDimensions, which both read it. Views are added
     * without removing earlier ones, so reset comes first when switching sheets. The views are
     * sized from the current width.
     */
    fun loadSpriteSheets(spriteSheet: SpriteSheet, defaultKeyIncrementCoefficient: Int? = null) {
        if (!SpriteSheetsUtils.shouldDrawImage(spriteSheet, memoryClass)) {
            return
        }

        // A null coefficient falls back to 1, so each view is one interval step from its
        // neighbour.
        this.defaultKeyIncrementCoefficient = defaultKeyIncrementCoefficient ?: 1

        this.spriteSheet = spriteSheet
        initCache()
        initSpriteSheetsDimensions()

        spriteSheetsViews = createSpriteSheetsViews()
        addSpriteSheetsViews()

        // Prefetches forward from the last zoomed sprite index, which is 0 on the first load.
        fetchImagesIfNeeded(currentZoomedSpriteIndex, true)

        requestLayout()
    }

    /**
     * Recomputes every view's sprite index from the stored zoomed index and redraws only the views
     * whose page matches the finished page. The label comes from the stored video position.
     */
    private fun redrawImagesIfNeeded(newPageDownloadedIndex: Int) {
        for (i in 0 until spriteSheetsViews.size) {
            val spriteIndex = TvSpriteSheetUtils.getSpriteIndexForCurrentView(
                i,
                zoomedSpriteSheetViewIndex,
                currentZoomedSpriteIndex,
                defaultKeyIncrementCoefficient,
                spriteSheet
            )

            val pageIndex = SpriteSheetsUtils.getPageIndex(spriteIndex, spriteSheet)
            if (newPageDownloadedIndex == pageIndex) {
                drawImage(
                    spriteIndex,
                    spriteSheetsViews[i],
                    TimeUtil.formatTime(currentVideoPosition)
                )
            }
        }
    }

    /**
     * The zoomed sprite index decides what every view shows. A prefetch is triggered only when the
     * video position differs from the previous call.
     */
    fun drawImages(zoomedSpriteIndex: Int, videoPosition: Int) {
        if (!SpriteSheetsUtils.shouldDrawImage(spriteSheet, memoryClass)) {
            return
        }

        if (currentVideoPosition != videoPosition) {
            // Prefetch runs from the new zoomed index. It counts
            // as forward when the position did not decrease.
            fetchImagesIfNeeded(zoomedSpriteIndex, currentVideoPosition <= videoPosition)
            currentVideoPosition = videoPosition
        }

        // Stored after the prefetch so that later download callbacks redraw around this sprite.
        currentZoomedSpriteIndex = zoomedSpriteIndex

        for (i in 0 until spriteSheetsViews.size) {
            drawImage(
                TvSpriteSheetUtils.getSpriteIndexForCurrentView(
                    i,
                    zoomedSpriteSheetViewIndex,
                    zoomedSpriteIndex,
                    defaultKeyIncrementCoefficient,
                    spriteSheet
                ),
                spriteSheetsViews[i],
                TimeUtil.formatTime(videoPosition)
            )
        }
    }

    fun setOfflineProvider(offlineProvider: FtvOfflineProvider?) {
        this.offlineProvider = offlineProvider
    }

    fun hide() {
        AnimUtils.fadeOut(this, 0L)
    }

    /**
     * Leaves the cache, the offline provider, the estimated page size and the zoomed index
     * unchanged.
     */
    fun reset() {
        spriteSheet = null
        columnWidth = 0
        lineHeight = 0
        spriteSheetsViews = emptyList()
        pagesNotAvailable = mutableSetOf()
        removeAllViews()
    }

    fun show() {
        AnimUtils.fadeInOrCancel(this, 100L)
    }

    /**
     * The byte count of the first page that loads successfully. It stays 0 until then, which makes
     * fetchImagesIfNeeded use the default page count.
     */
    private var spriteSheetEstimatedPageSize = 0

    /**
     * Receives one page's download result and redraws the views that show sprites from that page.
     */
    private inner class TvSpriteSheetTarget(
        private val downloadedPageIndex: Int,
        cache: LruCache<Int, Bitmap>?
    ) :
        SpriteSheetsUtils.SpriteSheetTarget(downloadedPageIndex, cache) {

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            super.onBitmapFailed(e, errorDrawable)
            // Only failures that cannot be retried mark the page unavailable. The redraw then
            // hides every view on that page.
            if (!SpriteSheetsUtils.canRetryRequest(e)) {
                pagesNotAvailable.add(downloadedPageIndex)
                redrawImagesIfNeeded(downloadedPageIndex)
            }
        }

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
            super.onBitmapLoaded(bitmap, from)
            // Only the first loaded bitmap sets the estimate. Later pages do not update it, and
            // reset does not clear it.
            if (spriteSheetEstimatedPageSize <= 0 && bitmap != null) {
                spriteSheetEstimatedPageSize = bitmap.byteCount
            }
            redrawImagesIfNeeded(downloadedPageIndex)
        }
    }
}
