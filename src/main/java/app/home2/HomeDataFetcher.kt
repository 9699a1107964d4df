package app.home2

import app.catalog.Age
import app.catalog.Shelf
import domain.usecases.FetchHomeUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

abstract class HomeDataFetcher(private val fetchHomeUseCase: FetchHomeUseCase) {
    abstract suspend fun fetch(ageCategory: Age): Result<List<Shelf>>

    // Loads the home and the user sliders in parallel; failed sliders are dropped, a failed home fails the whole result.
    protected suspend fun fetchHomeWithUserSliders(userSliderRequests: Array<suspend () -> Result<Shelf>>): Result<List<Shelf>> = coroutineScope {
        val home = async { fetchHomeUseCase.run() }
        val userSliders = userSliderRequests.map { async { it().getOrNull() } }
        // User sliders are appended after the home shelves, in request order. On a home failure
        // their results are discarded, but coroutineScope still waits for them.
        home.await().map { it + userSliders.awaitAll().filterNotNull() }
    }
}
