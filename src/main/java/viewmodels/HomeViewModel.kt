/*
 * Observes a lifecycle and reloads the home sliders on every onStart, publishing Content over the
 * initial Loading. Loads run in viewModelScope. A failure hands off to the router's error screen
 * and leaves the previous state as it was.
 */
package viewmodels

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.SliderListRepository
import builders.provider.SliderBuilderProvider
import content.ShelfMapper
import coordinator.Router
import domain.usecases.FetchUserAgeCategoryUseCase
import home.HomeContent
import home.HomeState
import image.ImageUrlBuilder
import kotlinx.coroutines.launch

/**
 * The TV home rows: the catalogue's home sliders for the user's age, loaded each time the home
 * screen starts. A video card plays the video.
 */
class HomeViewModel(
    private val sliders: SliderListRepository,
    private val sliderBuilderProvider: SliderBuilderProvider,
    private val fetchUserAge: FetchUserAgeCategoryUseCase,
    private val imageUrlBuilder: ImageUrlBuilder,
    private val router: Router,
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * The mapper gets the router so that the cards it builds can navigate themselves.
     */
    private val shelfMapper = ShelfMapper(imageUrlBuilder, router)

    private val mutableState = MutableLiveData<HomeState>(HomeState.Loading)

    val state: LiveData<HomeState> = mutableState

    /**
     * Runs on each start, so coming back to home fetches again; this only happens if the screen
     * registers this model as its lifecycle observer.
     */
    override fun onStart(owner: LifecycleOwner) {
        load()
    }

    fun load() {
        viewModelScope.launch {
            val age = fetchUserAge.getUserAgeCategory().age
            // A failing repository call opens the error screen and ends this launch without
            // touching the state; the age read sits outside runCatching, so a failure there is not
            // caught here.
            val shelves = runCatching { sliders.getSlidersList(age, sliderBuilderProvider.sliderBuilder()) }
                .getOrElse { router.showError(); return@launch }
            // mapIndexedNotNull passes each shelf's position to the mapper and drops every shelf
            // it maps to null.
            mutableState.value = HomeState.Content(HomeContent(shelves.mapIndexedNotNull(shelfMapper::toSlider)))
        }
    }

}
