/*
 * Gathers downloaded videos into one list of programs followed by lone videos. Videos are grouped
 * by `programId`. Each group with an id becomes a program through `FetchLocalProgramUseCase`, run
 * in parallel, and groups it returns null for are dropped. Videos with no program id stay as they
 * are.
 */
package domain.usecases.download

import app.catalog.Identified
import app.catalog.Video2
import app.parallel.parallelMapNotNull

class FetchDownloadedMediaUseCase  (
    private val getDownloadedVideosUseCase: GetDownloadedVideosUseCase,
    private val fetchLocalProgramUseCase: FetchLocalProgramUseCase,
)  {


    suspend fun run () : List<Identified> {
        // `groupBy` puts all videos without a program into a single null-keyed group.
        val videosByProgram = getDownloadedVideosUseCase.run()
            .groupBy { video -> video.programId }
            .toList()

        val programs = videosByProgram
            .filter { (programId, _) -> programId != null }
            .parallelMapNotNull { (programId, videos) ->
                fetchLocalProgramUseCase.run(
                    programId!!, videos
                )
            }

        // Videos that belong to no program, sorted by title
        val loneVideos = videosByProgram
            .filter { (programId, _) -> programId == null }
            .map { (_ ,videos) -> videos }
            .flatten()
            .sortedWith { a: Video2, b: Video2 ->
                compareValues(a.title, b.title)
            }

        // Programs come first, then the lone videos in title order.
        return programs + loneVideos
    }


}
