/*
 * Answers a search request with shelves of programs. With no search terms it returns every program
 * for the user's stored age that has episodes, sorted by title in one untitled shelf. Otherwise it
 * passes the terms to the search repository with a fresh slider builder. run wraps both paths in a
 * Result and tags the shelves as Full or Search, so callers can tell which path produced them.
 */
package search

import app.catalog.Shelf
import app.domain.AgeProgressRepository
import app.domain.ProgramByAgeRepository
import app.domain.SearchRepository
import builders.provider.SliderBuilderProvider
import builders.provider.VideoGroupBuilderProvider

class SearchUseCase(
    private val programsRepository: ProgramByAgeRepository,
    private val userInfoRepository: AgeProgressRepository,
    private val searchRepository: SearchRepository,
    private val sliderBuilderProvider: SliderBuilderProvider,
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider
) {

    /**
     * Programs with zero episodes are dropped before sorting, and title case is ignored.
     */
    private suspend fun fetchPrograms(): Shelf.ContentShelf.Program =
        Shelf.ContentShelf.Program(
            title = "",
            items = programsRepository
                .getProgramsByAge(
                    age = userInfoRepository.get(),
                    programBuilder = videoGroupBuilderProvider.programBuilder()
                )
                .filter(ProgramOrdering::isWithContent)
                .sortedWith(ProgramOrdering.programComparator)
        )

    private suspend fun search(searchTerms: String)  = searchRepository
        .search(
                searchTerms = searchTerms,
                sliderBuilder = sliderBuilderProvider.sliderBuilder()
        )

    /**
     * Each subclass overrides sliders, so its equals and toString include the list.
     */
    sealed class SearchOutcome(open val sliders: List<Shelf>) {

        data class Search(override val sliders: List<Shelf>) : SearchOutcome(sliders)
        data class Full(override val sliders: List<Shelf>) : SearchOutcome(sliders)
    }

    suspend fun run(searchTerms: String?) = runCatching {
        // Null and "" both give the full list; a blank string such as " " is not empty and goes to
        // search.
        if (searchTerms.isNullOrEmpty()) {
            SearchOutcome.Full(sliders = listOf(fetchPrograms()))
        } else {
            SearchOutcome.Search(
                    search(searchTerms)
            )
        }
    }

}
