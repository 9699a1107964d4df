/*
 * Persists programs in one serialized ProgramsDataModel value. Store does a read-modify-write that
 * replaces any matching entry, and find returns the first entry whose id matches. Both run in the
 * injected coroutine context, and imageTailor is passed to the conversion in each direction.
 */
package app.localstore

import app.catalog.EntityId
import app.catalog.Program
import app.domain.ProgramStore
import app.mapper.matchesProgram
import app.mapper.matchesProgramId
import app.mapper.toDataModel
import app.mapper.toProgram
import app.storage3.SerializedStore
import builders.ProgramBuilder
import fr.telrobex.kids.data.local.internal.model.ProgramsDataModel
import image.ImageUrlBuilder
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class ProgramRepository(
    private val imageTailor: ImageUrlBuilder,
    private val fileStore: SerializedStore<ProgramsDataModel>,
    private val coroutineContext: CoroutineContext
) : ProgramStore {

    override suspend fun store(program: Program) {
        withContext(coroutineContext) {
            fileStore.readValue()
                .programs
                .toMutableList()
                .apply { removeAll { it.matchesProgram(program) } }
                .apply { add(program.toDataModel(imageTailor)) }
                .let(::ProgramsDataModel)
                .let { fileStore.writeValue(it) }
        }
    }

    override suspend fun find(programId: EntityId.ProgramId, builder: ProgramBuilder): Program? =
        withContext(coroutineContext) {
            fileStore.readValue()
                .programs
                .firstOrNull { it.id.matchesProgramId(programId) }
                ?.toProgram(builder, imageTailor)
        }
}
