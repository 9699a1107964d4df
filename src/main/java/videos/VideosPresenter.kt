package videos

import a00.f_2
import app.onboarding2.OnBoarding
import ui.model.Event2
import ui.model.NotificationItem

interface VideosPresenter {
    fun observeVideos(): f_2<Event2<NotificationItem>>
    fun observeTabs(): f_2<OnBoarding>
    /**
     * Content is observed per tab bar index rather than as one stream.
     */
    fun observeContent(indexTabBar: Int): f_2<VideosState>
    fun selectTab(tabIndex: Int)
    fun observeEditos(): f_2<Event2<NotificationItem>>
    fun observeSelectedSeason(): f_2<Int>
    fun selectVideoGroup(id: VideoGroupItem)
}
