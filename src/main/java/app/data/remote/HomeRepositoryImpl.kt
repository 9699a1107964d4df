/*
 * Loads the shelves for a given id from the content API on the injected context, mapping each
 * slider with the shared builder.
 */
package app.data.remote

import api.client.ContentApi
import builders.SliderBuilder
import app.catalog.Shelf
import app.domain.SliderListRepository
import app.mapping.mapToSlider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class HomeRepositoryImpl(
    private val ftvApi: ContentApi,
    private val coroutineContext: CoroutineContext,
) : SliderListRepository {

    override suspend fun getSlidersList(id: Int, sliderBuilder: SliderBuilder): List<Shelf> = withContext(coroutineContext) {
        // Null sliders and sliders that map to null are dropped.
        ftvApi.getSliders(id).mapNotNull { it?.mapToSlider(sliderBuilder) }
    }
}
