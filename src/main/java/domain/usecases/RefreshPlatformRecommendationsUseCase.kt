/*
 * Refreshes stored recommendations by reading the user's age category, fetching a slider for that
 * age, trimming it to ten items and saving it as a mixed shelf. Toddlers are skipped, so their
 * earlier saved shelf stays untouched, and any failure along the way becomes a failed Result from
 * run.
 */
package domain.usecases

import app.catalog.Age
import app.catalog.Shelf
import app.domain.RecommendationsRepository
import app.domain.SliderRepository
import builders.provider.SliderBuilderProvider

class RefreshPlatformRecommendationsUseCase(
    private val fetchRecommendationsRepository: SliderRepository,
    private val setRecommendationsRepository: RecommendationsRepository,
    private val sliderBuilderProvider: SliderBuilderProvider,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase
) {
    private suspend fun fetch(age: Int): Shelf.ContentShelf.Mixed {
        val sliderBuilder = sliderBuilderProvider.sliderBuilder()
        val response = fetchRecommendationsRepository.getSlider(
            age = age,
            sliderBuilder = sliderBuilder
        )
        // The title is copied as is.
        return Shelf.ContentShelf.Mixed(
            title = response.title,
            items = response.items.take(10)
        )
    }

    suspend fun run(): Result<Unit> {
        return runCatching {
            val age = fetchUserAgeCategoryUseCase.getUserAgeCategory()
            if (age is Age.Toddler) {
                // No recommendations are refreshed for this category.
            } else {
                // Only the numeric age is passed on, not the category itself.
                val shelf = fetch(age.age)
                setRecommendationsRepository.saveRecommendations(shelf)
            }
        }
    }
}
