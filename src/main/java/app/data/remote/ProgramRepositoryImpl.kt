/*
 * Fetches programs and their sliders from FtvApi and maps the raw responses into catalog models
 * with builders supplied by the caller. Every call first switches to the injected coroutine
 * context. Single-program lookups throw IllegalStateException on a null response, while list
 * lookups drop null entries.
 */
package app.data.remote

import api.ftv.FtvApi
import app.catalog.EntityId
import app.catalog.Program
import app.catalog.Shelf
import app.domain.ProgramRepository
import app.mapping.mapToProgram
import app.mapping.mapToSlider
import builders.ProgramBuilder
import builders.SliderBuilder
import builders.provider.VideoGroupBuilderProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class ProgramRepositoryImpl(
    private val ftvApi: FtvApi,
    private val coroutineContext: CoroutineContext
) : ProgramRepository {

    override suspend fun getPrograms(
        programIds: List<EntityId.ProgramId>,
        videoGroupBuilderProvider: VideoGroupBuilderProvider
    ): List<Program> =
        withContext(coroutineContext) {
            // The API takes string ids, so each id is passed through toString, e.g. an id of 42 is
            // sent as "42".
            val ids = programIds.map { it.id.toString() }
            ftvApi.getProgramsByIds(ids).mapNotNull { program ->
                val videoGroupBuilder = videoGroupBuilderProvider.programBuilder()
                program?.let { mapToProgram(videoGroupBuilder, it) }
            }
        }

    override suspend fun getProgram(
        programId: EntityId.ProgramId,
        programBuilder: ProgramBuilder
    ): Program =
        withContext(coroutineContext) {
            val program = ftvApi.getProgramInfo(programId.readableId)
            mapToProgram(programBuilder, checkNotNull(program))
        }

    override suspend fun refreshProgram(
        programId: EntityId.ProgramId,
        programBuilder: ProgramBuilder
    ): Program =
        withContext(coroutineContext) {
            // This works the same as getProgram but reads through the API's getProgram call
            // instead of getProgramInfo.
            val program = ftvApi.getProgram(programId.readableId)
            mapToProgram(programBuilder, checkNotNull(program))
        }

    override suspend fun getProgramSliders(
        programId: EntityId.ProgramId,
        sliderBuilder: SliderBuilder
    ): List<Shelf> =
        withContext(coroutineContext) {
            val result = ftvApi.getProgramSliders(programId.readableId)
            // A null slider list gives an empty result instead of an error, and null sliders
            // inside it are skipped.
            result.orEmpty().mapNotNull { slider ->
                slider?.mapToSlider(sliderBuilder)
            }
        }
}
