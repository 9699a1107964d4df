/*
 * Describes one remote file: where to fetch it, whether to check it as JSON, which cache file to
 * use and for how long, an assets fallback, and how updates are timed. localFilePath starts null
 * and is set later by callers. cacheDateKey embeds the cache file name, so a null name gives a key
 * ending in "null". Equality, hashing and toString cover all eight constructor properties. The
 * mutable isBlockUntilUpdated is among them, so changing it alters both equals and hashCode.
 */
package app.consent.ui

class RemoteFile(
    val remoteFileURL: String?,
    val validateRemoteFileAsJSON: Boolean,
    val cacheFileName: String?,
    val cacheFileExpirationInSeconds: Int,
    val fallbackFilePathInAssets: String?,
    val isUpdateCacheImmediately: Boolean = true,
    val updateTimeout: Long = 0,
    var isBlockUntilUpdated: Boolean = false
) {
    /**
     * Not a constructor property, so it is left out of equals, hashCode and toString.
     */
    var localFilePath: String?
    val cacheDateKey: String = "Didomi_CacheDate_$cacheFileName"

    init {
        this.localFilePath = null
    }

    /**
     * A null or blank URL both count as having no URL. The same holds for the cache file name
     * below.
     */
    fun hasRemoteFileUrl() = !remoteFileURL.isNullOrBlank()

    fun hasCacheFileName() = !cacheFileName.isNullOrBlank()

    /**
     * An update is reported as required when blocking is set or when the timeout is positive. A
     * timeout of 0 with blocking off gives false.
     */
    fun isUpdateRequired(): Boolean = isBlockUntilUpdated || updateTimeout > 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is RemoteFile) {
            return false
        }

        if (remoteFileURL != other.remoteFileURL) {
            return false
        }

        if (validateRemoteFileAsJSON != other.validateRemoteFileAsJSON) {
            return false
        }

        if (cacheFileName != other.cacheFileName) {
            return false
        }

        if (cacheFileExpirationInSeconds != other.cacheFileExpirationInSeconds) {
            return false
        }

        if (fallbackFilePathInAssets != other.fallbackFilePathInAssets) {
            return false
        }

        if (isUpdateCacheImmediately != other.isUpdateCacheImmediately) {
            return false
        }

        if (updateTimeout != other.updateTimeout) {
            return false
        }

        return isBlockUntilUpdated == other.isBlockUntilUpdated
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so a null URL or cache name
        // hashes the same way as the explicit null check on the fallback path.
        var result = remoteFileURL.hashCode()

        // Each boolean adds 1 or 0, and every step multiplies the running result by 31 before
        // adding the next property.
        result = 31 * result + if (validateRemoteFileAsJSON) 1 else 0

        result = 31 * result + cacheFileName.hashCode()

        result = 31 * result + cacheFileExpirationInSeconds

        result = 31 * result + if (fallbackFilePathInAssets != null) fallbackFilePathInAssets.hashCode() else 0

        result = 31 * result + if (isUpdateCacheImmediately) 1 else 0

        result = 31 * result + updateTimeout.hashCode()

        result = 31 * result + if (isBlockUntilUpdated) 1 else 0

        return result
    }

    override fun toString(): String {
        return "RemoteFile(remoteFileURL=$remoteFileURL, validateRemoteFileAsJSON=$validateRemoteFileAsJSON," +
                " cacheFileName=$cacheFileName, cacheFileExpirationInSeconds=$cacheFileExpirationInSeconds," +
                " fallbackFilePathInAssets=$fallbackFilePathInAssets, isUpdateCacheImmediately=$isUpdateCacheImmediately," +
                " updateTimeout=$updateTimeout, isBlockUntilUpdated=$isBlockUntilUpdated)"
    }
}
