package app.localstore

import app.domain.AssetRepository
import app.storage3.FileStore
import streams.toSource
import java.io.InputStream

class AssetCache(private val cacheDirectory: FileStore) : AssetRepository {

    override suspend fun storeAsset(id: String, asset: Any) {
        // Any asset that isn't an InputStream throws IllegalArgumentException.
        require(asset is InputStream)
        cacheDirectory.write(id, asset.toSource())
    }


    override fun contains(id: String) = cacheDirectory.exists(id)
    override fun readAsset(id: String) = cacheDirectory.read(id).toString()
        .takeIf { contains(id) }
}
