/*
 * Runs a text search against FtvApi and maps the returned sliders into shelves laid out for the
 * device type fixed at construction.
 */
package app.data.remote

import api.ftv.FtvApi
import app.catalog.DeviceType
import app.catalog.Shelf
import app.domain.SearchRepository
import app.mapping.mapToSlidersMobile
import app.mapping.mapToSlidersTV
import builders.SliderBuilder

class SearchRepositoryImpl(
    private val ftvApi: FtvApi,
    private val deviceType: DeviceType
) : SearchRepository {
    override suspend fun search(
        searchTerms: String,
        sliderBuilder: SliderBuilder
    ): List<Shelf> =
        run {
            val sliders = checkNotNull(ftvApi.search(searchTerms))
            when (deviceType) {
                DeviceType.Mobile -> sliders.mapToSlidersMobile(sliderBuilder)
                DeviceType.Tv -> sliders.mapToSlidersTV(sliderBuilder)
            }
        }
}
