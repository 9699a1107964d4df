package viewmodels

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.MediaItem2
import app.catalog.Shelf
import app.catalog.Video
import app.domain.SliderListRepository
import builders.provider.SliderBuilderProvider
import content.HomeItem
import content.SliderData
import content.SliderType
import coordinator.Router
import domain.usecases.FetchUserAgeCategoryUseCase
import home.HomeContent
import home.HomeState
import image.ImageType
import image.ImageUrlBuilder
import kotlinx.coroutines.launch
import playback.PlayerInput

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

    private val mutableState = MutableLiveData<HomeState>(HomeState.Loading)

    val state: LiveData<HomeState> = mutableState

    override fun onStart(owner: LifecycleOwner) {
        load()
    }

    fun load() {
        viewModelScope.launch {
            val age = fetchUserAge.getUserAgeCategory().age
            val shelves = runCatching { sliders.getSlidersList(age, sliderBuilderProvider.sliderBuilder()) }
                .getOrElse { router.showError(); return@launch }
            mutableState.value = HomeState.Content(HomeContent(shelves.mapIndexedNotNull(::toSlider)))
        }
    }

    private fun toSlider(index: Int, shelf: Shelf): SliderData? {
        val items = shelf.items.mapNotNull { item ->
            when (item) {
                is Video -> item.toHomeItem()
                is MediaItem2 -> item.toHomeItem()
                else -> null
            }
        }
        if (items.isEmpty()) return null
        val type = when (shelf) {
            is Shelf.ContentShelf.Program, is Shelf.ContentShelf.History -> SliderType.Programs
            is Shelf.ContentShelf.Collection2 -> SliderType.Collections
            is Shelf.ContentShelf.Podcast -> SliderType.Podcasts
            is Shelf.PlaylistShelf -> SliderType.Videos
            else -> SliderType.Mixed
        }
        return SliderData(id = index.toLong(), title = shelf.title.ifEmpty { null }, items = items, type = type)
    }

    private fun Video.toHomeItem() = HomeItem(
        id = idValue,
        title = title,
        imageUrl = imageUrlBuilder.getUrl(imageId, ImageType.Thumbnail, CARD_WIDTH),
        details = HomeItem.Details(subtitle = programTitle),
        action = HomeItem.Action {
            router.play(PlayerInput(videoId = videoId.id.toString(), title = title, mediaGroupId = programId?.id?.toString()))
        },
    )

    /** Programs, collections and podcasts have no TV page in this program: their cards open nothing. */
    private fun MediaItem2.toHomeItem() = HomeItem(
        id = idValue,
        title = title,
        imageUrl = imageUrlBuilder.getUrl(imageId, ImageType.Thumbnail, CARD_WIDTH),
        details = HomeItem.Details(subtitle = description),
    )

    private companion object {
        const val CARD_WIDTH = 400
    }
}
