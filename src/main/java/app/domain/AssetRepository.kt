/*
 * Saves assets by id, reports whether an asset is downloaded and returns its path.
 */
package app.domain

interface AssetRepository {
    fun getPath(id: String): String
    suspend fun save(id: String, asset: Any?)
    fun isDownloaded(id: String): Boolean
}
