/*
 * Keeps assets in a file store under their id: save copies an InputStream there, and the lookups
 * use the same id.
 */
package app.localstore

import app.domain.AssetRepository
import app.storage3.FileStore
import okio.source
import java.io.InputStream

class AssetCache(private val cacheDirectory: FileStore) : AssetRepository {

    override suspend fun save(id: String, asset: Any?) {
        // Any other asset type, null included, fails with IllegalArgumentException.
        require(asset is InputStream)
        cacheDirectory.write(id, asset.source())
    }


    override fun isDownloaded(id: String) = cacheDirectory.exists(id)
    override fun getPath(id: String) = cacheDirectory.read(id).toString()
}
