package fr.telrobex.player.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.collection.LruCache
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import fr.telrobex.player.offline.FtvOfflineProvider
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.webservice.model.gateway.SpriteSheet
import java.net.HttpURLConnection
import java.util.Collections

internal object SpriteSheetsUtils {

    /**
     * List of HTTP status codes that should never be retried.
     */
    private val noRetryResponseCodes = arrayOf(
        HttpURLConnection.HTTP_FORBIDDEN, // 403 - Access forbidden
        HttpURLConnection.HTTP_NOT_FOUND, // 404 - Resource not found
        HttpURLConnection.HTTP_CLIENT_TIMEOUT, // 408
        HttpURLConnection.HTTP_GONE, // 410 - Resource permanently removed
        HttpURLConnection.HTTP_INTERNAL_ERROR, // 500
        HttpURLConnection.HTTP_NOT_IMPLEMENTED, // 501
        HttpURLConnection.HTTP_BAD_GATEWAY, // 502
        HttpURLConnection.HTTP_UNAVAILABLE, // 503
        HttpURLConnection.HTTP_GATEWAY_TIMEOUT, // 504
        416 // Range Not Satisfiable
    )

    /**
     * Byte budgets per sprite sheet, chosen by device window class.
     */
    private const val MAX_MOBILE_SPRITE_SHEET_SIZE = 2.7 * 1024 * 1024 // 2.7 Mb
    private const val MAX_LARGE_MOBILE_AND_TABLET_SPRITE_SHEET_SIZE = 6.0 * 1024 * 1024 // 6 Mb
    private const val MAX_TV_SPRITE_SHEET_SIZE = 12.0 * 1024 * 1024 // 12 Mb
    private const val MAX_CACHE_SIZE = 100 * 1024 * 1024 // 100 Mb
    private const val MAX_TV_CACHE_SIZE = 228 * 1024 * 1024 // 228 Mb
    private const val MEMORY_HIGH = 128  // Define the memory as high if >= 128 MB
    private const val MEMORY_MEDIUM = 64 // Define the memory as medium if >= 64 MB

    /**
     * TV thresholds are double the mobile ones: 256 MB for high and 128 MB for medium.
     */
    private const val TV_MEMORY_HIGH = MEMORY_HIGH * 2  // Define the memory as high if >= 256 MB
    private const val TV_MEMORY_MEDIUM = MEMORY_MEDIUM * 2  // Define the memory as medium if >= 128 MB

    // Picasso only references targets weakly, so the ones made here are kept until they complete.
    private val pendingTargets: MutableSet<Target> = Collections.synchronizedSet(HashSet<Target>())


    /**
     * Determines whether a network request should be retried based on the exception.
     * Checks for specific HTTP error codes that should not be retried.
     *
     * @param e The exception that occurred during the network request
     * @return true if the request should be retried, false otherwise
     */
    fun canRetryRequest(e: Exception?): Boolean = e?.message?.let {
        // Matches the text "HTTP <code>" in the exception message. A null exception or message
        // allows a retry.
        !noRetryResponseCodes.any { e.message?.contains("HTTP $it") == true }
    } ?: true

    fun createSpriteSheetCache(context: Context, spriteSheet: SpriteSheet): LruCache<Int, Bitmap> {
        val cacheSize: Int = SpriteSheetsUtils.getCacheSize(context, spriteSheet)
        return object : LruCache<Int, Bitmap>(cacheSize) {
            // Entries are weighed in bytes, so cacheSize is a byte budget.
            override fun sizeOf(key: Int, bitmap: Bitmap): Int = bitmap.byteCount
        }
    }

    fun fetchImage(
        spriteSheet: SpriteSheet,
        cache: LruCache<Int, Bitmap>?,
        offlineProvider: FtvOfflineProvider?,
        index: Int,
        url: String,
        spriteSheetWidth: Int,
        spriteSheetHeight: Int,
        target: Target? = null
    ) {
        // An index outside imageUrlList is ignored and nothing is loaded.
        if (spriteSheet.imageUrlList != null && index < spriteSheet.imageUrlList!!.size) {
            if (offlineProvider != null) {
                // The offline path requires a non-null cache.
                offlineProvider.loadInCache(
                    cache = cache!!,
                    index = index,
                    spriteSheetKey = url,
                    width = spriteSheetWidth,
                    height = spriteSheetHeight
                )
            } else {
                // A caller-supplied target takes over from the cache, so nothing is stored unless
                // that target stores it.
                val spriteSheetTarget = target ?: SpriteSheetTarget(index, cache).also { pendingTargets.add(it) }
                Picasso.get()
                    .load(url)
                    .memoryPolicy(MemoryPolicy.NO_STORE)
                    .resize(spriteSheetWidth, spriteSheetHeight)
                    .into(spriteSheetTarget)
            }
        }
    }

    fun getCacheSize(
        context: Context,
        spriteSheet: SpriteSheet?
    ): Int {
        val maxSpriteSheetSizeForDevice = when (DeviceUtil.getDeviceWindowClass(context)) {
            DeviceUtil.DeviceWindowClass.SMALL_AND_MEDIUM_PHONES -> MAX_MOBILE_SPRITE_SHEET_SIZE
            DeviceUtil.DeviceWindowClass.LARGE_PHONES_AND_TABLETS -> MAX_LARGE_MOBILE_AND_TABLET_SPRITE_SHEET_SIZE
            DeviceUtil.DeviceWindowClass.TV_AND_EXTRA_LARGE_SCREENS -> MAX_TV_SPRITE_SHEET_SIZE
        }
        // The TV cap depends on isTVDevice, not on the window class chosen above.
        val maxCacheSize = if (DeviceUtil.isTVDevice(context)) MAX_TV_CACHE_SIZE else MAX_CACHE_SIZE
        // This is one sheet budget per image URL. For example, a small phone with 10 URLs gets 2.7
        // MB × 10 = 28311552 bytes, below the 100 MB cap. No URLs gives 0.
        val cacheSize: Int = (maxSpriteSheetSizeForDevice * (spriteSheet?.imageUrlList?.size ?: 0)).toInt()
        return if (cacheSize < maxCacheSize) {
            cacheSize
        } else {
            maxCacheSize
        }
    }


    /**
     * Updates the source rectangle for drawing a sprite from a sprite sheet.
     *
     * @param sourceRect The rectangle to modify
     * @param sheet The sprite sheet containing the sprite
     * @param spriteIndex The global index of the sprite across all sheets
     * @param spriteSheetPageIndex The page index of the sprite sheet
     * @param spriteSheetWidth The width to use for the source rectangle
     * @param spriteSheetHeight The height to use for the source rectangle
     */
    fun updateSourceRect(
        sourceRect: Rect,
        sheet: SpriteSheet?,
        spriteIndex: Int,
        spriteSheetPageIndex: Int,
        spriteSheetWidth: Int,
        spriteSheetHeight: Int
    ) {
        val spriteIndexOfPage = getIndexInPage(spriteIndex, spriteSheetPageIndex, sheet)
        // Column times width gives the left edge. With 5 columns, index 7 in the page is column 2,
        // row 1.
        val left = spriteIndexOfPage % (sheet?.columnCount ?: 1) * spriteSheetWidth
        // Sprites are laid out row by row, so the row is the index divided by the column count
        val top = spriteIndexOfPage / (sheet?.columnCount ?: 1) * spriteSheetHeight
        sourceRect.set(left, top, left + spriteSheetWidth, top + spriteSheetHeight)
    }

    /**
     * Calculates the index of a sprite within a specific page of a sprite sheet.
     * This is needed to determine which sprite to display in a page containing
     * multiple sprites.
     *
     * @param spriteIndex The global index of the sprite across all sheets
     * @param spriteSheetPageIndex The page index of the sprite sheet
     * @param spriteSheet The sprite sheet containing information about sprites
     * @return The index of the sprite within its page
     */
    private fun getIndexInPage(
        spriteIndex: Int,
        spriteSheetPageIndex: Int,
        spriteSheet: SpriteSheet?
    ): Int {
        val spriteSheetNbPerPage = getSpriteNbPerPage(spriteSheet)
        // With 5 lines × 5 columns = 25 sprites per page, global index 57 on page 2 becomes 7.
        return spriteIndex - (spriteSheetPageIndex * spriteSheetNbPerPage)
    }

    /**
     * A null sheet, or one missing lineCount or columnCount, gives 0 sprites per page.
     */
    private fun getSpriteNbPerPage(spriteSheet: SpriteSheet?) =
        (spriteSheet?.lineCount ?: 0) * (spriteSheet?.columnCount ?: 0)

    /**
     * Determines the memory class of the device.
     *
     * This function categorizes the device memory into 'HIGH', 'LOW', or 'TOO_LOW'.
     * TV devices and mobile devices are handled differently.
     *
     * @param context The context for accessing system information.
     * @return The MemoryClass of the device ('HIGH', 'LOW', or 'TOO_LOW').
     */
    fun getMemoryClass(context: Context) = if (DeviceUtil.isTVDevice(context)) getTvMemoryClass(context) else getMobileMemoryClass(context)

    /**
     * The result is compared against the MB thresholds declared above.
     */
    private fun getMobileMemoryClass(context: Context) = DeviceUtil.getMemoryClass(context.applicationContext).let {
        when {
            it >= MEMORY_HIGH -> MemoryClass.HIGH  // Define the memory as high if >= 128 MB
            it >= MEMORY_MEDIUM -> MemoryClass.LOW  // Define the memory as medium if >= 64 MB
            else -> MemoryClass.TOO_LOW  // Define the memory as low if < 64 MB
        }
    }

    private fun getTvMemoryClass(context: Context) = DeviceUtil.getMemoryClass(context.applicationContext).let {
        when {
            it >= TV_MEMORY_HIGH -> MemoryClass.HIGH
            it >= TV_MEMORY_MEDIUM -> MemoryClass.LOW
            else -> MemoryClass.TOO_LOW
        }
    }

    /**
     * Retrieves the index of the page containing the specified sprite index.
     *
     * @param spriteIndex The global index of the sprite within all spritesheets.
     * @param spriteSheet The spritesheet to determine the count of sprites per page.
     *
     * @return The page index within the current SpriteSheet.
     */
    fun getPageIndex(spriteIndex: Int, spriteSheet: SpriteSheet?) = spriteIndex / getSpriteNbPerPage(spriteSheet)

    /**
     * Indicates whether sprites should be displayed based on the sprite sheet and the available memory.
     *
     * The sprite sheet must not be empty and the device's memory class must not be TOO_LOW.
     *
     * @return A boolean value indicating whether sprites should be displayed or not.
     */
    fun shouldDrawImage(spriteSheet: SpriteSheet?, memoryClass: MemoryClass) = spriteSheet?.isNotEmpty == true && memoryClass != MemoryClass.TOO_LOW

    /**
     * onPrepareLoad drops the old bitmap at this index, so a reload never shows a stale sprite. A
     * failed load leaves the index empty.
     */
    open class SpriteSheetTarget(private val index: Int, private val cache: LruCache<Int, Bitmap>?) : Target {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            cache?.remove(index)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            cache?.remove(index)
            pendingTargets.remove(this)
        }

        /**
         * A null bitmap leaves the index absent from the cache.
         */
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
            bitmap?.also {
                cache?.put(index, it)
            }
            pendingTargets.remove(this)
        }
    }

    enum class MemoryClass {
        HIGH,
        LOW,
        TOO_LOW
    }
}
