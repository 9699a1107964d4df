/*
 * Produces a bitmap with the source's width and a height of targetHeight (the source height when
 * zero), ignoring outWidth and outHeight. equals, hashCode and the cache key use only
 * targetHeight, so equal heights share cache entries.
 */
package app.images

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

// Scales the image down to the target height (never up) and draws it at the top, centred horizontally.
class TopCropTransformation(private val targetHeight: Int) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val height = if (targetHeight == 0) toTransform.height else targetHeight
        val bitmap = pool.get(
            toTransform.width,
            height,
            toTransform.config ?: Bitmap.Config.ARGB_8888
        )
        bitmap.density = toTransform.density
        // Bitmaps from pool.get come back cleared, so with alpha on, the side margins left by a
        // scaled-down image stay transparent.
        bitmap.setHasAlpha(true)

        // Example: a 1000x800 source with targetHeight 400 gives scale 0.5, a 500x400 image at
        // left 250; with targetHeight 1200 the scale stays 1 and the area below is left empty.
        val scale = (height.toFloat() / toTransform.height).coerceAtMost(1f)
        val scaledWidth = scale * toTransform.width
        val scaledHeight = scale * toTransform.height
        val left = (toTransform.width - scaledWidth) / 2

        val targetRect = RectF(left, 0f, left + scaledWidth, scaledHeight)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, null, targetRect, null)

        return bitmap
    }
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(toString().toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopCropTransformation) return false
        return targetHeight == other.targetHeight
    }

    override fun hashCode(): Int = targetHeight

    override fun toString(): String = "TopCropTransformation(targetHeight=$targetHeight)"
}
