/*
 * Plays and prefetches search sounds. Selecting a video group plays that group's sound, and the
 * no-result and error states play notification sounds. The sounds for a state's shelves are
 * downloaded through DownloadSoundsUseCase.
 */
package search.tracking

import app.catalog.AppEvent
import app.catalog.Shelf
import app.search3.SearchResources
import app.sound.DownloadSoundsUseCase
import app.sound.PlaySoundUseCase
import app.sound.PlayVideoGroupSoundUseCase
import search3.SearchState

class SearchSoundHandler(
    private val playSoundUseCase: PlaySoundUseCase,
    private val downloadSoundsUseCase: DownloadSoundsUseCase,
    private val playVideoGroupSoundUseCase: PlayVideoGroupSoundUseCase,
    private val resources: SearchResources
) {
    /**
     * Only Select plays a sound, keyed by its mediaGroupId; every other event returns Unit without
     * a call.
     */
    suspend fun playSound(searchEvent: SearchEvent2) =
        when (searchEvent) {
            is SearchEvent2.Select -> playVideoGroupSoundUseCase.run(searchEvent.mediaGroupId)
            else -> Unit
        }

    /**
     * UnSearched and SearchResult states play nothing.
     */
    fun playModeSound(mode: SearchState) =
        when(mode) {
            is SearchState.NoResultSuggestions -> playSoundUseCase.play(AppEvent.NotificationEvent(resources.searchNoResultSoundRes))
            is SearchState.Error -> playSoundUseCase.play(AppEvent.NotificationEvent(resources.errorSoundRes))

            else -> Unit
        }

    /**
     * Collects the items of every ContentShelf into one list and skips other shelf types; with no
     * content shelves, an empty list is passed.
     */
    suspend fun downloadSounds(searchData: SearchState): DownloadSoundsUseCase.DownloadResult {
        return downloadSoundsUseCase.run(
            searchData.data.filterIsInstance<Shelf.ContentShelf>().flatMap { it.items }
        )
    }

}
