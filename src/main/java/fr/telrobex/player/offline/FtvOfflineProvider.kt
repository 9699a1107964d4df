/*
 * Adds the offline media cache and an internal database refresh call to image loading.
 */
package fr.telrobex.player.offline

import com.google.android.exoplayer2.upstream.cache.Cache
import fr.telrobex.player.manager.ImageProvider
import fr.telrobex.player.util.InternalApi

interface FtvOfflineProvider : ImageProvider {
    @InternalApi
    fun updateDatabase()

    val cache: Cache?
}
