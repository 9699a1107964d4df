/*
 * The contract a videos screen uses. Flows stream notifications, tabs, per-tab content states and
 * the selected season, and calls select a tab or a video group.
 */
package videos

import kotlinx.coroutines.flow.Flow
import app.onboarding2.OnBoarding
import ui.model.Event
import ui.model.NotificationItem

interface VideosPresenter {
    fun observeVideos(): Flow<Event<NotificationItem>>
    fun observeTabs(): Flow<OnBoarding>
    fun observeContent(indexTabBar: Int): Flow<VideosState>
    fun selectTab(tabIndex: Int)
    fun observeEditos(): Flow<Event<NotificationItem>>
    fun observeSelectedSeason(): Flow<Int>
    fun selectVideoGroup(id: VideoGroupItem)
}
