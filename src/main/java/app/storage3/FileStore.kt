/*
 * read and write both return an okio Path, and write takes the file's content from a Source.
 */
package app.storage3

import okio.Path
import okio.Source

/**
 * Named files inside one directory.
 */
interface FileStore {
    fun read(fileName: String): Path

    fun write(fileName: String, input: Source): Path

    fun exists(fileName: String): Boolean
}
