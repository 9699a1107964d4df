/*
 * Rebuilds a program so that each season keeps only the videos VideoFilters accepts, ordered by
 * the injected VideoSorter.
 */
package downloads.detail.fetch

import app.catalog.Program
import app.catalog.Season
import fetch.VideoSorter

class VideoListSorter(private val sortVideosUseCase: VideoSorter) {
    fun sortProgram(program: Program): Program {
        return program.copy(seasons = program.seasons.map { sortSelection(it) })
    }

    private fun sortSelection(selection: Season): Season {
        // Filtering runs before sorting, so the sorter only receives downloadable videos whose
        // state is set and not idle.
        val filtered = selection.videos.filter { VideoFilters.isEligible(it) }
        return selection.withVideos(sortVideosUseCase.sortVideos(filtered))
    }
}
