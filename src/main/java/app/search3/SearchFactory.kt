/*
 * Builds a SearchViewModel by creating each collaborator it needs from the ServiceGraph, the
 * shared SearchResources and the TrackingEventSender. The device type is the only branch point: it
 * decides whether the data fetcher gets a history slider use case and how shelves are filtered.
 * create(scope) is the only public entry, and every call constructs a new SearchViewModelImpl with
 * fresh collaborators from the private helpers. The date formatters are nested, so
 * MediaDateLabelFormatter is built only after its two inner formatters.
 */
package app.search3

import app.catalog.DeviceType
import app.catalog.Shelf
import app.di.ServiceGraph
import search.FetchSearchHistorySliderUseCase
import app.search.AgeRatingBuilder
import app.search.SearchPageMapperFactory
import app.search2.SearchReducer
import app.search2.SearchResultFilter
import app.tracking2.TrackingEventSender
import expiry.ExpirationDateFormatter
import expiry.MediaDateLabelFormatter
import expiry.RecentBadgeFormatter
import kotlinx.coroutines.CoroutineScope
import search.tracking.SearchEventTracker
import search.tracking.SearchSoundHandler
import search3.SearchDataFetcher

class SearchFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: SearchResources,
    private val eventTracker: TrackingEventSender,
    private val deviceType: DeviceType
) {
    /**
     * On Mobile there is no history slider use case, so SearchDataFetcher receives null. The when
     * is an expression with no else, so adding a DeviceType value will not compile until it is
     * handled here.
     */
    private fun createTvSettings(): FetchSearchHistorySliderUseCase? {
        return when (deviceType) {
            DeviceType.Mobile -> null
            DeviceType.Tv -> useCaseFactory.createCommandDispatcher()
        }
    }

    /**
     * Three use cases come straight from the graph, while the history slider use case and the
     * shelf filter both depend on the device type.
     */
    private fun createSearchSetup(): SearchDataFetcher {
        return SearchDataFetcher(
            searchUseCase = useCaseFactory.createDeliveryTracker(),
            fetchNoSearchResultSuggestionsUseCase = useCaseFactory.createRequestQueue(),
            filterDownloadableUseCase = useCaseFactory.createLegacyAdapter(),
            fetchSearchHistorySliderUseCase = createTvSettings(),
            filterSliders = createItemFilter()
        )
    }

    // On mobile only content shelves are kept; TV shows all shelves.
    private fun createItemFilter(): (List<Shelf>) -> List<Shelf> {
        // The order of shelves is kept. For example, on Mobile a list [ContentShelf A, other shelf
        // B, ContentShelf C] becomes [A, C], while on Tv the same list comes back unchanged.
        return when(deviceType) {
            DeviceType.Mobile -> { shelves -> shelves.filterIsInstance<Shelf.ContentShelf>() }
            DeviceType.Tv -> { shelves -> shelves }
        }
    }

    private fun createSliderUseCase(): SearchSoundHandler {
        return SearchSoundHandler(
            useCaseFactory.createCompressor(),
            useCaseFactory.createPolicy(),
            useCaseFactory.createIndexer(),
            resources
        )
    }

    /**
     * This formatter and the one from createHintProvider each read the clock through
     * getDefaultClock and share the same resources.
     */
    private fun createFilterLabels(): RecentBadgeFormatter {
        return RecentBadgeFormatter(useCaseFactory.getDefaultClock(), resources)
    }

    private fun createHintProvider(): ExpirationDateFormatter {
        return ExpirationDateFormatter(useCaseFactory.getDefaultClock(), resources)
    }

    /**
     * Calling this builds new inner formatters each time, so nothing is shared between calls.
     */
    private fun createExtrasProvider(): MediaDateLabelFormatter {
        return MediaDateLabelFormatter(createHintProvider(), createFilterLabels())
    }

    private fun createFilterUseCase(): SearchPageMapperFactory {
        return SearchPageMapperFactory(
            useCaseFactory,
            resources,
            createExtrasProvider(),
            deviceType
        )
    }

    private fun createResultsMapper(): SearchResultFilter {
        return SearchResultFilter()
    }

    /**
     * The arguments are positional and must follow SearchViewModelImpl's parameter order.
     * eventTracker is passed twice: once wrapped in SearchEventTracker and once as the raw sender.
     * The scope is passed through unchanged.
     */
    fun create(scope: CoroutineScope): SearchViewModel {
        return SearchViewModelImpl(
            createEventTracker(),
            useCaseFactory.getStateHolder(),
            createSliderUseCase(),
            createResultsMapper(),
            createFilterUseCase(),
            createAgeRatingBuilder(),
            createReducer(),
            createSearchSetup(),
            useCaseFactory.createDownloader(),
            scope,
            eventTracker
        )
    }

    private fun createReducer() = SearchReducer()

    private fun createAgeRatingBuilder(): AgeRatingBuilder {
        return AgeRatingBuilder(resources)
    }

    private fun createEventTracker(): SearchEventTracker {
        return SearchEventTracker(eventTracker)
    }
}
