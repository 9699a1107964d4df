/*
 * Picks the user sliders that go with the home shelves by age category and passes them to the
 * parent's parallel loader, which appends the successful ones after the home shelves.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf
import app.consumption.FetchMostConsumedSliderUseCase
import app.domain.videoviewed.ResumeSliderUseCase
import domain.usecases.FetchFavoritesSliderUseCase
import domain.usecases.FetchHomeUseCase

class HomeDataFetcherMobile(
    fetchHomeUseCase: FetchHomeUseCase,
    private val fetchFavoritesSliderUseCase: FetchFavoritesSliderUseCase,
    private val fetchResumeSliderUseCase: ResumeSliderUseCase,
    private val fetchMostConsumedSliderUseCase: FetchMostConsumedSliderUseCase,
) : HomeDataFetcher(fetchHomeUseCase) {

    private suspend fun fetchCommonData(): Result<List<Shelf>> {
        val userSlidersRequests = getCommonUserSliderRequests()
        return fetchHomeWithUserSliders(userSlidersRequests)
    }

    private suspend fun fetchForPreschool(): Result<List<Shelf>> {
        // The suspend { } wrapper gives the lambda the suspend function type that the array's
        // element type requires.
        val userSliderRequests = arrayOf<suspend () -> Result<Shelf>>(
            suspend { fetchMostConsumedSliderUseCase.run(limit = 4) }
        )
        return fetchHomeWithUserSliders(userSliderRequests)
    }

    /**
     * Preschool ages get only the most-consumed slider, and every other category gets the resume
     * and favorites sliders.
     */
    override suspend fun fetch(ageCategory: Age): Result<List<Shelf>> {
        return when (ageCategory) {
            is Age.PreSchool -> fetchForPreschool()
            else -> fetchCommonData()
        }
    }

    /**
     * Array order sets the order in which sliders are appended: resume comes before favorites, and
     * a failed one is simply missing.
     */
    private suspend fun getCommonUserSliderRequests(): Array<suspend () -> Result<Shelf>> {
        return arrayOf(
            { fetchResumeSliderUseCase.run(3) },
            { fetchFavoritesSliderUseCase.run() }
        )
    }
}
