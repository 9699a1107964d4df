/*
 * Wires up a SearchPageMapper for one event handler. The three action builders share one
 * interaction factory and one event bridge, and the service graph supplies the age check and the
 * user's age category. The age category is read once here and stays fixed for that mapper.
 */
package app.search

import app.catalog.DeviceType
import app.di.ServiceGraph
import app.search3.SearchResources
import expiry.MediaDateLabelFormatter
import search.tracking.SearchActions
import search.tracking.SearchEvent2
import search.tracking.SearchEventsFactory
import search.tracking.SearchInteractionFactory
import search.tracking.VideoGroupSliderActions
import search.tracking.VideoSliderActions
import ui.model.EventHandler

class SearchPageMapperFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: SearchResources,
    private val mediaDateFormatter: MediaDateLabelFormatter,
    private val deviceType: DeviceType
) {

    fun createSearchMapper(handler: EventHandler<SearchEvent2>): SearchPageMapper {
        val interactionFactory = SearchInteractionFactory()
        val actionBridge = SearchEventsFactory(interactionFactory)
        // createCacheClient supplies the IsMediaAllowedForAgeUseCase that the mapper uses for
        // every availability check.
        val checkAgeUseCase = useCaseFactory.createCacheClient()
        val searchActions = SearchActions(handler, actionBridge)
        val groupActions = VideoGroupSliderActions(handler, actionBridge)
        val videoActions = VideoSliderActions(handler, actionBridge)
        val ageCategory = useCaseFactory.createPersistenceGate().getUserAgeCategory()
        return SearchPageMapper(checkAgeUseCase, ageCategory, resources, searchActions, groupActions, videoActions, mediaDateFormatter, deviceType)
    }
}
