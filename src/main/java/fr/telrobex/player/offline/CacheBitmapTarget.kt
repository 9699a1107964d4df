/*
 * Adapts a Picasso Target so a loaded bitmap is written into an LruCache under one fixed index,
 * and that slot is cleared when a load starts or fails.
 */
package fr.telrobex.player.offline

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.collection.LruCache
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

internal class CacheBitmapTarget(
    private val cache: LruCache<Int, Bitmap>,
    private val index: Int
) : Target {
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
        // A null bitmap leaves the cache untouched.
        bitmap?.let {
            cache.put(index, bitmap)
        }
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        cache.remove(index)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
        cache.remove(index)
    }
}
