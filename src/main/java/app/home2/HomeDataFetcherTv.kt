/*
 * Loads TV home data and ignores the age category. It passes the inherited
 * fetchHomeWithUserSliders exactly one user-slider request: the resume slider limited to 3 items.
 */
package app.home2

import app.catalog.Age
import app.domain.videoviewed.ResumeSliderUseCase
import domain.usecases.FetchHomeUseCase

class HomeDataFetcherTv(
    fetchHomeUseCase: FetchHomeUseCase,
    private val fetchResumeSliderUseCase: ResumeSliderUseCase,
) : HomeDataFetcher(fetchHomeUseCase, ) {

    override suspend fun fetch(ageCategory: Age) = fetchTvData()

    private suspend fun fetchTvData() = fetchHomeWithUserSliders(
        userSliderRequests = arrayOf(
            { fetchResumeSliderUseCase.run(limit = 3) },
        )
    )
}
