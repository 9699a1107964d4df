/*
 * Turns slider selections and search controls into SearchEvent2 values, each paired with the
 * analytics interaction built by SearchInteractionFactory. Slider methods take event data
 * assembled by the slider action classes. They pass its list, index and term to the interaction
 * factory and wrap the result with the id or playlist that navigation needs. Open, clear and index
 * return object singletons.
 */
package search.tracking

import app.catalog.DeviceType
import app.catalog.EntityId
import app.catalog.VideoId
import app.state.PlaylistState
import fr.telrobex.kids.tracker.api.model.tracking.SearchPageState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

class SearchEventsFactory(private val trackingEventsFactory: SearchInteractionFactory) {

    /**
     * The program id may be null; it is passed into VideoGroupPlaylist unchanged along with the
     * chosen video id.
     */
    private fun buildPlayerInput(programId: EntityId?, currentVideoId: VideoId): PlaylistState {
        return PlaylistState.VideoGroupPlaylist(programId, currentVideoId)
    }

    /**
     * Every video-group selection carries the group's programId, whichever interaction it is
     * tracked as.
     */
    private fun videoGroupSelect(data: VideoGroupSliderEventData, event: TrackingEvent): SearchEvent2.Select {
        return SearchEvent2.Select(event, data.mediaGroup.programId)
    }

    private fun videoSelect(data: VideoSliderEventData, event: TrackingEvent): SearchEvent2.SelectVideo {
        return SearchEvent2.SelectVideo(
            event,
            buildPlayerInput(data.video.programId, data.video.videoId)
        )
    }

    fun openEvent(): SearchEvent2 = SearchEvent2.OpenSearch

    /**
     * data.index is indexOf of the focused group in its list, so it is -1 when the group is
     * absent; it is passed on unchanged. Play and unavailable both use selectVideoGroupResult and
     * differ only in the available flag (true here, false below).
     */
    fun playVideoGroupEvent(data: VideoGroupSliderEventData): SearchEvent2 {
        return videoGroupSelect(data, trackingEventsFactory.selectVideoGroupResult(
            data.index,
            data.mediaGroupList,
            true,
            data.searchTerm
        ))
    }

    /**
     * Used by VideoGroupSliderActions.downloadVideoGroup; this interaction takes only the list and
     * position and drops the search term.
     */
    fun selectVideoGroupEvent(data: VideoGroupSliderEventData): SearchEvent2 {
        return videoGroupSelect(data, trackingEventsFactory.selectSuggestionTv(data.mediaGroupList, data.index))
    }

    fun selectUnsearchedEvent(data: VideoGroupSliderEventData): SearchEvent2 {
        return videoGroupSelect(
            data,
            trackingEventsFactory.selectUnsearchedHistoryTv(data.mediaGroupList, data.index)
        )
    }

    fun selectProgramEvent(
        data: VideoGroupSliderEventData,
        deviceType: DeviceType,
        sliderTitle: String
    ): SearchEvent2 {
        return videoGroupSelect(data, trackingEventsFactory.selectUnsearchedProgram(data.mediaGroupList, data.index, deviceType, sliderTitle))
    }

    /**
     * Tracks with available = false and yields SelectUnavailable instead of Select, so no program
     * id travels with this event.
     */
    fun selectUnavailableEvent(data: VideoGroupSliderEventData): SearchEvent2 {
        return SearchEvent2.SelectUnavailable(trackingEventsFactory.selectVideoGroupResult(
            data.index,
            data.mediaGroupList,
            false,
            data.searchTerm
        ), data.mediaGroup.year)
    }

    /**
     * Video selections always report available = true and navigate through a playlist built from
     * the video's ids.
     */
    fun selectVideoEvent(data: VideoSliderEventData): SearchEvent2 {
        return videoSelect(data, trackingEventsFactory.selectVideoResultTv(
            data.index,
            data.videoList,
            true,
            data.searchTerm
        ))
    }

    fun filterDownloadsEvent(enabled: Boolean, searchPageState: SearchPageState): SearchEvent2 =
        SearchEvent2.FilterDownloads(
            trackingEventsFactory.onlyDownloadableFilter(
                enabled,
                searchPageState
            ), enabled
        )

    fun clearSearchEvent(): SearchEvent2 = SearchEvent2.ClearSearch

    fun useIndexEvent(): SearchEvent2 = SearchEvent2.UseIndex
}
