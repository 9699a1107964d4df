/*
 * Every store except the file store is built from a KSerializer for its type. The serialized store
 * also takes its file name and a defaultValue, and createFileStore takes only a directory name.
 */
package app.storage3

import kotlinx.serialization.KSerializer

/**
 * Creates the app's local stores: serialized files, serialized values kept in preferences, plain
 * file directories, and the preferences themselves.
 */
interface StorageFactory {
    fun <T> createSerializedStore(fileName: String, defaultValue: T, serializer: KSerializer<T>): SerializedStore<T>

    fun <T> createKeyValueStore(serializer: KSerializer<T>): KeyValueStore<T>

    fun createFileStore(directoryName: String): FileStore

    fun getPreferences(): Preferences
}
