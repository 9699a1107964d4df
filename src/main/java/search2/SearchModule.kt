package search2

import app.deeplink2.DeeplinkTracker
import app.di.ServiceGraph
import app.searchfeature.SearchFeature

/**
 * Entrypoint to Search feature.
 */
class SearchModule(
    private val deeplinkBuilder: DeeplinkTracker,
    private val useCaseFactory: ServiceGraph
) {
    /**
     * Create a search feature.
     */
    internal fun create(): SearchFeature {
        // A new mapper is built on each create call, wrapping the module's DeeplinkTracker.
        val searchDeeplinkMapper = SearchDeeplinkMapper(
            deeplinkBuilder = deeplinkBuilder,
        )

        // The graph's createDeliveryTracker supplies the SearchUseCase, and the controller is
        // returned typed only as SearchFeature.
        return SearchController(
            searchUseCase = useCaseFactory.createDeliveryTracker(),
            searchMapper = searchDeeplinkMapper
        )
    }
}
