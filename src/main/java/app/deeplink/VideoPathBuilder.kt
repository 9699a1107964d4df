package app.deeplink

import app.catalog.EntityId
import app.catalog.VideoId

/**
 * This class encapsulates the logic for building the deeplink path.
 *
 * The build path will have format:
 * `<min-age>/video/<program-id>/<video-id>`
 */
class VideoPathBuilder {
    /**
     * Build the video's path using the age, the video id and the program id.
     *
     * @param minAge the age to filter the catalog.
     * @param videoId the video id to use as the path.
     * @param programId the program id to use as the path, or `_` if `null` or blank.
     */
    fun buildVideoPath(minAge: Int, videoId: VideoId, programId: EntityId.ProgramId?): String {
        return buildPath(minAge, getProgramIdOrPlaceholder(programId), videoId.id.toString())
    }

    private fun getProgramIdOrPlaceholder(programId: EntityId.ProgramId?): String {
        // A missing or blank program id keeps the path and puts `_` in its place, so the video id
        // always stays the last segment.
        return if (programId == null || programId.readableId.isBlank()) {
            "_"
        } else {
            programId.readableId
        }
    }

    private fun buildPath(minAge: Int, vararg segment: String): String {
        return buildString {
            append(minAge.toString())
            append("/video/")
            // Order is program then video; e.g. 7, `_` and `v1` give `7/video/_/v1`.
            append(segment.joinToString("/"))
        }
    }
}
