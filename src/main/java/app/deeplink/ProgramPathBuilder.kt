package app.deeplink

import app.catalog.EntityId

/**
 * This class encapsulates the logic for building the deeplink path.
 *
 * The build path will have format:
 * `<min-age>/program/<program-id>`, or an empty string if the program id is blank.
 */
class ProgramPathBuilder {
    /**
     * Build the program's path using the age and the program id.
     *
     * @param minAge the age to filter the catalog.
     * @param programId the program id to use as the path.
     */
    fun buildProgramPath(minAge: Int, programId: EntityId.ProgramId): String {
        // A blank readable id gives "" instead of `<min-age>/program/`, so callers get either a
        // full path or an empty string.
        return getProgramIdOrNull(programId)?.let {
            buildPath(minAge, it)
        }.orEmpty()
    }

    private fun buildPath(minAge: Int, segment: String): String {
        return buildString {
            append(minAge.toString())
            append("/program/")
            append(segment)
        }
    }

    private fun getProgramIdOrNull(programId: EntityId.ProgramId): String? {
        // ifBlank also treats whitespace-only ids as missing; e.g. 7 and `abc` give
        // `7/program/abc`.
        return programId.readableId.ifBlank { null }
    }
}
