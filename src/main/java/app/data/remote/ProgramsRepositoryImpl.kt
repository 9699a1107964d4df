/*
 * Loads one page of the program list from FtvApi on the injected coroutine context and maps it
 * with the caller's builder.
 */
package app.data.remote

import api.ftv.FtvApi
import app.catalog.Program
import app.domain.ProgramByAgeRepository
import app.mapping.mapToProgramsList
import builders.ProgramBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class ProgramsRepositoryImpl(
    private val ftvApi: FtvApi,
    private val coroutineContext: CoroutineContext
) : ProgramByAgeRepository {

    override suspend fun getProgramsByAge(
        page: Int,
        programBuilder: ProgramBuilder
    ): List<Program> =
        withContext(coroutineContext) {
            // A null page response throws IllegalStateException instead of returning an empty
            // list.
            checkNotNull(ftvApi.getProgramList(page))
                .mapToProgramsList(programBuilder)
        }
}
