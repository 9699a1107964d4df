/*
 * Loads images through two Picasso instances: picassoWithCache handles offline-first, prefetch and
 * notification work, while picasso serves only as the network fallback in loadInCache. loadInCache
 * fills one index of a caller-owned LruCache. It first probes picassoWithCache offline, then
 * decodes a resized bitmap from whichever instance can supply it into a wrapper around
 * CacheBitmapTarget. invalidateImage evicts a URL from picassoWithCache.
 */
package fr.telrobex.player.offline

import android.graphics.Bitmap
import androidx.collection.LruCache
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import android.graphics.drawable.Drawable
import java.util.Collections
import fr.telrobex.player.manager.ImageProvider
import fr.telrobex.player.util.logger.Log
import java.io.IOException

class ImageProviderImpl(
    private val picassoWithCache: Picasso,
    private val picasso: Picasso
) : ImageProvider {

    // Picasso only references targets weakly, so pending ones are kept here until they complete.
    private val pendingTargets: MutableSet<Target> = Collections.synchronizedSet(HashSet<Target>())

    companion object {
        // Side length in pixels of the square notification bitmap.
        private const val IMAGE_DIMENSION = 150
    }

    override fun loadInCache(
        cache: LruCache<Int, Bitmap>,
        index: Int,
        url: String,
        width: Int,
        height: Int
    ) {
        // Skips the load when the slot already holds a bitmap.
        if (cache[index] == null) {
            val cacheTarget = CacheBitmapTarget(cache, index)
            // Delegates to cacheTarget but drops itself from pendingTargets on success or failure,
            // so it stays strongly referenced only while Picasso works on it; onPrepareLoad is
            // delegated unchanged.
            val target = object : Target by cacheTarget {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                    pendingTargets.remove(this)
                    cacheTarget.onBitmapLoaded(bitmap, from)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    pendingTargets.remove(this)
                    cacheTarget.onBitmapFailed(e, errorDrawable)
                }
            }
            pendingTargets.add(target)
            Log.v("FtvOffline", "Get spritesheet url: $url")

            // Try the offline cache first, fall back to the network on failure
            picassoWithCache.run {
                load(url)
                    ?.memoryPolicy(MemoryPolicy.NO_STORE)
                    ?.networkPolicy(NetworkPolicy.OFFLINE)
                    ?.run {
                        // With NetworkPolicy.OFFLINE the fetch succeeds only if the image is
                        // already cached, so it acts as a presence probe before the real resized
                        // load.
                        fetch(object : Callback {
                            override fun onSuccess() {
                                picassoWithCache.load(url)
                                    ?.memoryPolicy(MemoryPolicy.NO_STORE)
                                    ?.networkPolicy(NetworkPolicy.OFFLINE)
                                    ?.resize(width, height)
                                    ?.into(target)
                            }

                            // The image is not cached, so the network-capable picasso instance
                            // loads it instead.
                            override fun onError(e: Exception) {
                                picasso.load(url)
                                    ?.memoryPolicy(MemoryPolicy.NO_STORE)
                                    ?.resize(width, height)
                                    ?.into(target)
                            }
                        })
                    }
            }
        }
    }

    override fun fetchImage(url: String, quality: FtvOfflineQuality) {
        picassoWithCache.load(url)
            ?.memoryPolicy(MemoryPolicy.NO_CACHE)
            ?.config(if (quality == FtvOfflineQuality.HIGH) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
            ?.run { fetch() }
    }

    /**
     * get() blocks the calling thread until decoding finishes, then returns a 150x150
     * center-cropped bitmap.
     */
    @Throws(IOException::class)
    override fun getNotificationImage(url: String): Bitmap? {
        return picassoWithCache.load(url)
            ?.config(Bitmap.Config.RGB_565)
            ?.resize(IMAGE_DIMENSION, IMAGE_DIMENSION)
            ?.centerCrop()
            ?.get()
    }

    override fun invalidateImage(url: String) {
        picassoWithCache.invalidate(url)
    }
}
