/*
 * Runs a query through the search use case, flattens every slider's items into one list, and
 * splits that list by type into featured media and videos. A failure from the use case becomes a
 * SearchFailure and does not throw.
 */
package search

import app.catalog.MediaItem2
import app.catalog.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The TV's global search over the catalogue's search: each query runs in [scope] (so it stops when
 * the scope is cancelled) and gives one [SearchApi] value.
 */
class SearchEngine(private val searchUseCase: SearchUseCase, private val scope: CoroutineScope) {

    fun search(query: String): Flow<SearchApi> = flow {
        // async in the engine's scope ties the work to that scope, and await suspends the
        // collecting flow until the result arrives.
        val outcome = scope.async { searchUseCase.run(query) }.await()
        emit(outcome.fold({ toResponse(it.sliders.flatMap { shelf -> shelf.items }) }, { SearchApi.SearchFailure(it) }))
    }

    /**
     * Items that are neither MediaItem2 nor Video are dropped. Within each list, items sharing an
     * id keep only their first occurrence.
     */
    private fun toResponse(found: List<Any>): SearchApi.SearchResponse = SearchApi.SearchResponse(
        featured = found.filterIsInstance<MediaItem2>().map { it.toSearchItem() }.distinctBy { it.id },
        items = found.filterIsInstance<Video>().map { it.toSearchItem() }.distinctBy { it.id },
    )

    private fun MediaItem2.toSearchItem() =
        SearchItem(idValue, link(deeplinkPath), title, description, imageId, durationInMs = null)

    /**
     * The duration is multiplied by 1000, so a value of 90 becomes 90000.
     */
    private fun Video.toSearchItem() =
        SearchItem(idValue, link(deeplinkPath), title, programTitle, imageId, duration * 1000L)

    private fun link(deeplinkPath: String) = SCHEME + deeplinkPath.trimStart('/')

    companion object {
        const val SCHEME = "okoo://"
    }
}
