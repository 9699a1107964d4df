/*
 * Lists the programs for an age, each built through the given program builder.
 */
package app.domain

import builders.ProgramBuilder
import app.catalog.Program

interface ProgramByAgeRepository {
    suspend fun getProgramsByAge(age: Int, programBuilder: ProgramBuilder): List<Program>
}
