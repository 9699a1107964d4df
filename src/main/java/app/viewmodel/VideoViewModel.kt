/*
 * Adapts a VideosPresenter for the UI. The presenter's selected-season count, tabs, video and
 * edito events, and per-tab content each become a separate LiveData. Selection of a tab or video
 * group is forwarded back to the presenter.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.onboarding2.OnBoarding
import app.presentation.ViewModelFactory
import ui.model.Event
import ui.model.NotificationItem
import videos.VideoGroupItem
import videos.VideosPresenter
import videos.VideosState

class VideoViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<VideosPresenter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(VideosPresenter::class, viewModelScope)
    fun selectVideoGroup(videoGroupItem: VideoGroupItem) = model.selectVideoGroup(videoGroupItem)
    /**
     * The Int stream comes from observeSelectedSeason.
     */
    fun observeCount(): LiveData<Int> = model.observeSelectedSeason().asLiveData()
    fun observeItems(): LiveData<OnBoarding> = model.observeTabs().asLiveData()
    /**
     * Featured items come from observeVideos, and recommended items from observeEditos. Both are
     * wrapped in Event.
     */
    fun observeFeatured(): LiveData<Event<NotificationItem>> = model.observeVideos().asLiveData()
    fun observeRecommended(): LiveData<Event<NotificationItem>> = model.observeEditos().asLiveData()
    /**
     * The tab index is passed straight to observeContent. Each index gets its own LiveData per
     * call.
     */
    fun observeTab(indexTabBar: Int): LiveData<VideosState> = model.observeContent(indexTabBar).asLiveData()

    fun selectTab(index: Int) = model.selectTab(index)

}
