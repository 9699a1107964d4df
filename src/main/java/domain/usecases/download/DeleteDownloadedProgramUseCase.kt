/*
 * Looks up the local program and runs the single-video delete for each of its downloaded episodes,
 * doing nothing when no local program is found.
 */
package domain.usecases.download

import app.catalog.EntityId
import app.catalog.ProgramUtils

class DeleteDownloadedProgramUseCase(
    private val fetchLocalProgramUseCase: FetchLocalProgramUseCase,
    private val deleteDownloadedVideoUseCase: DeleteDownloadedVideoUseCase
) {
    suspend fun run(programId: EntityId.ProgramId) {
        // A null lookup result means there is no local copy, so the method returns without
        // deleting anything.
        val program = fetchLocalProgramUseCase.run(programId) ?: return
        ProgramUtils.getDownloadedEpisodes(program).forEach {
            // Each call returns a Result that is ignored here, so one failing episode does not
            // stop the remaining ones.
            deleteDownloadedVideoUseCase.run(it.videoId)
        }
    }
}
