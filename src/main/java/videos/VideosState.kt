/*
 * The states a tab's content can be in: loading, full content, or empty with only the header item
 * and logo.
 */
package videos

import app.home.KidsAgeGroup
import app.videogroup.FloatingButtonState
import ui.model.SeasonItem
import ui.model.Slider
import ui.model.TabItem

sealed class VideosState {
    object LoadingState : VideosState()
    /**
     * Full content: header item, logo, tabs and their position, sliders, seasons, preselection,
     * age group and floating button data.
     */
    data class Videos(
        val videoGroupItem: VideoGroupItem,
        val logo: String,
        val tabBarItems: List<TabItem>,
        val editos: List<Slider>,
        val tabBarPosition: Int,
        val seasons: List<SeasonItem>,
        val preselection: PreselectionItem,
        val presentationContext: KidsAgeGroup,
        val isFloatingButtonVisible: Boolean,
        val floatingButtonState: FloatingButtonState,
    ) : VideosState()
    /**
     * Has no tabs, seasons or sliders, only the header item and logo.
     */
    data class Empty(val videoGroupItem: VideoGroupItem, val logo: String): VideosState()
}
