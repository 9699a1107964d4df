/*
 * Loads programs in four ways: a batch by ids, a single program, a forced refresh of one program,
 * and the shelves shown for a program. Each call builds its results through the builder or
 * provider the caller passes in.
 */
package app.domain

import builders.ProgramBuilder
import builders.SliderBuilder
import builders.provider.VideoGroupBuilderProvider
import app.catalog.EntityId
import app.catalog.Program
import app.catalog.Shelf

interface ProgramRepository {
    suspend fun getPrograms(ids: List<EntityId.ProgramId>, videoGroupBuilderProvider: VideoGroupBuilderProvider): List<Program>
    suspend fun getProgram(programId: EntityId.ProgramId, programBuilder: ProgramBuilder): Program
    suspend fun refreshProgram(programId: EntityId.ProgramId, programBuilder: ProgramBuilder): Program
    suspend fun getProgramSliders(programId: EntityId.ProgramId, sliderBuilder: SliderBuilder): List<Shelf>
}
