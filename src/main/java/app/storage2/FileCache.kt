/*
 * Keeps files in one directory, built from cacheDirectory and directoryName and created on
 * construction. read only resolves a path and does not touch the disk; write and exists both go
 * through it.
 */
package app.storage2

import app.storage3.FileStore
import okio.FileSystem
import okio.Path
import okio.Source
import okio.buffer

class FileCache(
    private val cacheDirectory: String,
    private val directoryName: String,
) : FileStore {

    private val fileSystem = FileSystem.SYSTEM
        .also { it.createDirectories(listOf(cacheDirectory, directoryName).joinPath()) }

    /** Resolves the path of [fileName] inside the cache directory. */
    override fun read(fileName: String): Path {
        return listOf(cacheDirectory, directoryName, fileName).joinPath()
    }

    override fun write(fileName: String, input: Source): Path {
        // mustCreate is false, so an existing file is overwritten. use closes the sink even if
        // writeAll throws.
        return read(fileName).also { path ->
            fileSystem.sink(path, false)
                .buffer()
                .use { it.writeAll(input) }
        }
    }

    override fun exists(fileName: String): Boolean {
        return fileSystem.exists(read(fileName))
    }
}
