/*
 * Converts path text into catalog ids. Program keys carry only the readable id with a numeric id
 * of -1, and the key "_" counts as no program at all. Video ids must parse as Long.
 */
package rooting

import app.catalog.EntityId
import app.catalog.VideoId
import builders.VideoIdBuilder

internal fun String.toProgramKey(): EntityId.ProgramId {
    return EntityId.ProgramId(
        id = -1L,
        readableId = this
    )
}

internal fun String.toValidProgramKey(): EntityId.ProgramId? {
    val programId = toProgramKey()

    return programId.takeIf { !isHiddenProgram(programId.readableId) }
}

private fun isHiddenProgram(programKey: String): Boolean = programKey == "_"

internal fun String.createVideoId(
    videoIdBuilder: VideoIdBuilder
): VideoId {
    return videoIdBuilder.build { videoId = this@createVideoId.toLong() }
}

internal fun <T> List<T>.dropFirstSegment(): List<T> = drop(1)

/**
 * "a=1&b=2" gives a to 1 and b to 2, and a repeated key keeps its last value.
 */
internal fun String.queryParams(): Map<String, String> {
    return substringAfter("?").split("&")
        .associate {
            // A part without '=' maps to itself, so "x" becomes x to x.
            it.split("=").let { parts -> parts.first() to parts.last() }
        }
}
