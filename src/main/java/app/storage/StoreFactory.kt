/*
 * Builds the app's storage objects behind the StorageFactory interface. Serialized stores become
 * files under the app's files directory, file caches go under its cache directory, and key-value
 * stores sit on one UserInfoStore. That single UserInfoStore is created with the factory and
 * shared, so every key-value store and getPreferences see the same preferences.
 */
package app.storage

import android.content.Context
import app.storage2.FileCache
import app.storage2.FileStore as SerializedFileStore
import app.storage2.SerializedValueStore
import app.storage2.UserInfoStore
import app.storage2.joinPath
import app.storage3.FileStore
import app.storage3.KeyValueStore
import app.storage3.Preferences
import app.storage3.SerializedStore
import app.storage3.StorageFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.KSerializer
import okio.FileSystem

class StoreFactory(
    private val context: Context
) : StorageFactory {

    private val scope: CoroutineDispatcher = Dispatchers.IO
    private val fileSystem = FileSystem.SYSTEM
    private val preferences = UserInfoStore(context)

    override fun <T> createSerializedStore(
        fileName: String,
        defaultValue: T,
        serializer: KSerializer<T>
    ): SerializedStore<T> {
        val filePath = listOf(context.filesDir.toString(), fileName).joinPath()
        return SerializedFileStore(filePath, fileSystem, defaultValue, serializer, scope)
    }

    override fun <T> createKeyValueStore(
        serializer: KSerializer<T>
    ): KeyValueStore<T> {
        return SerializedValueStore<T>(preferences, serializer)
    }

    override fun createFileStore(directoryName: String): FileStore {
        // The system may delete files in the cache directory when storage runs low, so a FileCache
        // should hold only data that can be rebuilt.
        val filePath = context.cacheDir.toString()
        return FileCache(filePath, directoryName)
    }

    override fun getPreferences(): Preferences {
        return preferences
    }
}
