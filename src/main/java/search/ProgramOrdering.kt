package search

import app.catalog.Program

object ProgramOrdering {

    fun isWithContent(program: Program) = hasContent(program)

    private fun hasContent(program: Program) = program.episodeCount > 0

    val programComparator: Comparator<Program> = Comparator { lhs, rhs ->
        compareByTitle(lhs, rhs)
    }

    /**
     * Orders by title, ignoring case, so "abc" and "ABC" compare equal.
     */
    private fun compareByTitle(lhs: Program, rhs: Program) =
        lhs.title.compareTo(rhs.title, ignoreCase = true)

}
