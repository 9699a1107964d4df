/*
 * Serves a file's content backed by a local cache. resolveContent chooses among the cache, a
 * download and the bundled asset. The save time of each cached copy is kept in a private
 * preferences file, which isFresh reads to age the copy. Only a successful download writes the
 * cache and its timestamp.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.Log
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Resolves the content of a [RemoteFile]: a fresh cached copy first, then the remote URL (when the
 * file has one and asks for an immediate or blocking update), then the stale cache, then the
 * fallback file in the app's assets. With [downloadsEnabled] false no remote URL is fetched.
 */
class RemoteFilesHelper(
    private val context: Context,
    private val connectivityHelper: NetworkMonitor,
    private val httpRequestHelper: JsonHttpClient,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val downloadsEnabled: Boolean = true,
) {

    private val preferences by lazy { context.getSharedPreferences("didomi_remote_files", Context.MODE_PRIVATE) }

    fun resolveContent(file: RemoteFile): String? {
        // There is no cache file when the name is absent or hasCacheFileName is false. Nothing is
        // then read or written, although a download can still be returned.
        val cacheFile = file.cacheFileName?.takeIf { file.hasCacheFileName() }?.let { File(context.filesDir, it) }
        val cached = cacheFile?.takeIf { it.exists() }?.readText()
        // A file that requires an update never returns the cache here, even a fresh one.
        if (cached != null && !file.isUpdateRequired() && isFresh(file)) {
            return cached
        }
        if (downloadsEnabled && file.hasRemoteFileUrl() && connectivityHelper.hasConnectivity() && (file.isUpdateCacheImmediately || file.isUpdateRequired())) {
            download(file)?.let { content ->
                cacheFile?.let {
                    it.writeText(content)
                    preferences.edit().putLong(file.cacheDateKey, System.currentTimeMillis()).apply()
                }
                // Set to the cache path, or to null when the file has no cache.
                file.localFilePath = cacheFile?.path
                return content
            }
        }
        if (cached != null) {
            return cached
        }
        return file.fallbackFilePathInAssets?.let { path -> readAssetText(context, path) }
    }

    private fun isFresh(file: RemoteFile): Boolean {
        // With no saved time, savedAt is 0 and the copy counts as expired. For example, an
        // expiration of 3600 s accepts a copy saved 10 minutes ago, because 600000 < 3600000 ms.
        val savedAt = preferences.getLong(file.cacheDateKey, 0L)
        return System.currentTimeMillis() - savedAt < file.cacheFileExpirationInSeconds * 1000L
    }

    private fun download(file: RemoteFile): String? = try {
        val connection = URL(file.remoteFileURL).openConnection() as HttpURLConnection
        // updateTimeout is used as milliseconds for both the connect and the read timeout. A value
        // of 0 or less keeps the connection's defaults.
        if (file.updateTimeout > 0) {
            connection.connectTimeout = file.updateTimeout.toInt()
            connection.readTimeout = file.updateTimeout.toInt()
        }
        try {
            // getInputStream throws for error statuses, and the outer catch logs that as a
            // download failure. The check below then rejects any other non-200 status.
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                null
            } else if (file.validateRemoteFileAsJSON && !isJson(body)) {
                Log.e("Remote file ${file.remoteFileURL} is not valid JSON")
                null
            } else {
                body
            }
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        Log.e("Unable to download ${file.remoteFileURL}", e)
        null
    }

    /**
     * Only a top-level JSON object passes. An array or a bare value fails.
     */
    private fun isJson(content: String): Boolean = try {
        JSONObject(content)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * The text of a file in the app's assets, or null when it does not exist.
 */
internal fun readAssetText(context: Context, path: String): String? = try {
    // Any failure, including a missing asset, is logged and returns null.
    context.assets.open(path).bufferedReader().use { it.readText() }
} catch (e: Exception) {
    Log.e("Unable to read asset $path", e)
    null
}
