/*
 * Loads programs for the given ids from the repository, passing the video group builder provider
 * through. Any exception thrown during loading is returned as a failed Result rather than thrown.
 */
package domain.usecases

import app.catalog.EntityId
import app.domain.ProgramRepository
import builders.provider.VideoGroupBuilderProvider

class FetchProgramsUseCase(
  private val programRepository: ProgramRepository,
  private val videoGroupBuilderProvider: VideoGroupBuilderProvider
) {

  suspend fun run(ids: List<EntityId.ProgramId>) =
    runCatching { programRepository.getPrograms(ids, videoGroupBuilderProvider) }
}
