/*
 * Joins path segments with the platform separator into an okio Path.
 */
package app.storage2

import okio.Path
import okio.Path.Companion.toPath

fun List<String>.joinPath(): Path = joinToString(Path.DIRECTORY_SEPARATOR).toPath()
