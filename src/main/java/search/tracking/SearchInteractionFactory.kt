/*
 * Builds analytics SearchInteraction objects for search selections and the downloadable filter.
 * Each selection converts the whole list it was shown in, not only the chosen item, into tracking
 * metadata and records the chosen position. The receiver can therefore tell both what was offered
 * and what was picked. The class holds no state, so each call depends only on its arguments.
 */
package search.tracking

import app.catalog.DeviceType
import app.catalog.MediaItem2
import app.catalog.Video2
import app.tracking2.toVideoGroupMetadata
import app.tracking2.toVideoMetadata
import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata.VideoGroupTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata.VideoTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.SearchPageState
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.OnlyDownloadableFilter
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.SelectSuggestionTv
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.SelectUnsearchedHistoryTv
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.SelectUnsearchedProgram
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.SelectUnsearchedProgramTv
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.SelectVideoGroupResult
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction.SelectVideoResultTv

class SearchInteractionFactory {

    /**
     * Maps each item with toVideoGroupMetadata in list order, so the position still points at the
     * chosen entry; an empty list maps to an empty list.
     */
    private fun videoGroupMetadata(items: List<MediaItem2>): List<VideoGroupTrackingMetadata> =
        items.map { it.toVideoGroupMetadata() }

    private fun videoMetadata(items: List<Video2>): List<VideoTrackingMetadata> =
        items.map { it.toVideoMetadata() }

    /**
     * The parameter order (position, items, available, term) differs from the constructor order
     * (items, term, position, available), so the arguments are rearranged below.
     */
    fun selectVideoGroupResult(
        position: Int,
        items: List<MediaItem2>,
        available: Boolean,
        searchTerm: String,
    ): SelectVideoGroupResult =
        SelectVideoGroupResult(
            videoGroupMetadata(items),
            searchTerm,
            position,
            available
        )

    /**
     * Unlike selectVideoGroupResult, this records no search term and no availability.
     */
    fun selectSuggestionTv(
        items: List<MediaItem2>,
        positionInSlider: Int
    ): SelectSuggestionTv =
        SelectSuggestionTv(videoGroupMetadata(items), positionInSlider)

    fun selectUnsearchedHistoryTv(
        items: List<MediaItem2>,
        position: Int
    ): SearchInteraction = SelectUnsearchedHistoryTv(videoGroupMetadata(items), position)

    /**
     * The when has no else branch, so it must name every DeviceType value. Only the Tv branch
     * records sliderTitle, and Mobile ignores it.
     */
    fun selectUnsearchedProgram(
        items: List<MediaItem2>,
        position: Int,
        deviceType: DeviceType,
        sliderTitle: String,
    ): SearchInteraction =
        when (deviceType) {
            DeviceType.Mobile -> SelectUnsearchedProgram(videoGroupMetadata(items), position)
            DeviceType.Tv -> SelectUnsearchedProgramTv(
                videoGroupMetadata(items),
                position,
                sliderTitle
            )
        }

    /**
     * Same shape as selectVideoGroupResult but for single videos, with metadata, position,
     * availability and term passed in that order.
     */
    fun selectVideoResultTv(
        position: Int,
        items: List<Video2>,
        available: Boolean,
        searchTerm: String
    ): SelectVideoResultTv =
        SelectVideoResultTv(videoMetadata(items), position, available, searchTerm)

    /**
     * Named arguments bind pageState and isEnabled, so the order in which they are written does
     * not matter.
     */
    fun onlyDownloadableFilter(
        enabled: Boolean,
        searchPageState: SearchPageState
    ): SearchInteraction = OnlyDownloadableFilter(pageState = searchPageState, isEnabled = enabled)
}
