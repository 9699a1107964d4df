package app.data.remote

import api.client.ContentApi
import builders.SliderBuilder
import app.catalog.Shelf
import app.domain.SliderRepository
import app.mapping.mapToSlider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class PlatformRecommendationsRepositoryImpl(
    private val ftvApi: ContentApi,
    private val coroutineContext: CoroutineContext,
) : SliderRepository {

    /**
     * Returns only the first gallery shelf; throws when none maps, including when the API returns
     * no sliders.
     */
    override suspend fun getSlider(
        id: Int,
        sliderBuilder: SliderBuilder
    ) = withContext(coroutineContext) {
        // Only gallery shelves count as recommendations.
        val sliders = ftvApi.getSliders(id).mapNotNull {
            // Sliders that map to null are skipped.
            it?.mapToSlider(sliderBuilder)
        }.filterIsInstance<Shelf.ContentShelf.Gallery>()
        sliders.first()
    }
}
