/*
 * Loads the slider shelves for a program with a freshly provided slider builder, but returns an
 * empty list when the user's age category is pre-school.
 */
package domain.usecases

import app.catalog.Age
import app.catalog.EntityId
import app.catalog.Shelf
import app.domain.ProgramRepository
import builders.provider.SliderBuilderProvider

class FetchEditoDetailsUseCase(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val programRepository: ProgramRepository,
    private val sliderBuilderProvider: SliderBuilderProvider,
) {

    /**
     * Any Throwable from the age lookup, the builder provider or the repository is caught and
     * becomes an empty list, so failures reach callers only as no shelves.
     */
    suspend fun run(videoGroupId: EntityId.ProgramId): List<Shelf> {
        return try {
            if (isRestrictedAgeCategory()) {
                emptyList()
            } else {
                val sliderBuilder = sliderBuilderProvider.sliderBuilder()
                programRepository.getProgramSliders(videoGroupId, sliderBuilder)
            }
        } catch (ex: Throwable) {
            emptyList()
        }
    }

    private fun getUserAgeCategory(): Age? {
        return fetchUserAgeCategoryUseCase.getUserAgeCategory()
    }

    private fun isRestrictedAgeCategory(): Boolean {
        return getUserAgeCategory() is Age.PreSchool
    }

}
