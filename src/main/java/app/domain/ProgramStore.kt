/*
 * Persists programs and finds one by id, returning null when none is stored.
 */
package app.domain

import builders.ProgramBuilder
import app.catalog.EntityId
import app.catalog.Program

interface ProgramStore {
    suspend fun store(program: Program)
    suspend fun find(programId: EntityId.ProgramId, programBuilder: ProgramBuilder): Program?
}
