/*
 * Keeps one value of type T as pretty-printed JSON in a single file through okio, and holds the
 * last written or decoded value in memory. A write encodes and saves the file, then updates the
 * cache. A read returns the cache when it is set; otherwise it loads and decodes the file. Every
 * step runs on the supplied coroutine context.
 */
package app.storage2

import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okio.FileSystem
import okio.Path
import app.storage3.SerializedStore
import kotlin.coroutines.CoroutineContext

internal class FileStore<T>(
    private val path: Path, private val fileSystem: FileSystem,
    private val defaultValue: T, private val serializer: KSerializer<T>,
    private val coroutineContext: CoroutineContext
) : SerializedStore<T> {
    /**
     * The lenient, unknown-key-ignoring settings let files carrying extra fields still decode.
     */
    private val json = Json { prettyPrint = true;isLenient = true;ignoreUnknownKeys = true }
    private var cachedValue: T? = null
    override suspend fun writeValue(value: T) =
        withContext(coroutineContext)
        {
            fileSystem.write(path)
            {
                writeUtf8(
                    json.encodeToString(
                        serializer,
                        value
                    )
                )
            }
            // The cache changes only after the file write returns, so a throwing write leaves the
            // previous cached value in place.
            cachedValue =
                value
        }

    override suspend fun readValue() =
        withContext(coroutineContext)
        {
            cachedValue ?: readFromFile()
        }

    private suspend fun readFromFile() =
        withContext(coroutineContext) {
            try {
                val fileValue = fileSystem.read(path) { readUtf8() }
                val deSerializedObject =
                    json.decodeFromString(serializer, fileValue)
                cachedValue = deSerializedObject
                deSerializedObject
            } catch (e: Throwable) {
                // Any failure, including a missing file or bad JSON, yields the default without
                // caching it, so the next read tries the file again.
                defaultValue
            }
        }
}
