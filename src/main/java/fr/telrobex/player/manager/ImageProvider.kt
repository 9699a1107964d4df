/*
 * Four image operations: decode a sprite sheet at a given size into an Int-keyed LruCache slot,
 * fetch a URL at an offline quality, load a notification bitmap (nullable), invalidate a URL.
 */
package fr.telrobex.player.manager

import android.graphics.Bitmap
import androidx.collection.LruCache
import fr.telrobex.player.offline.FtvOfflineQuality

/** Loads the player's images (sprite sheets, notification art), from the offline cache first. */
interface ImageProvider {
    fun loadInCache(cache: LruCache<Int, Bitmap>, index: Int, spriteSheetKey: String, width: Int, height: Int)
    fun fetchImage(url: String, quality: FtvOfflineQuality)
    fun getNotificationImage(url: String): Bitmap?
    fun invalidateImage(url: String)
}
