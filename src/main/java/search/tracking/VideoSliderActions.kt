/*
 * Video counterpart of VideoGroupSliderActions: it holds the focused video, its list and the term,
 * and builds a select button from a snapshot of them.
 */
package search.tracking

import app.catalog.Video2
import ui.model.ActionButton
import ui.model.ActionWithHandler
import ui.model.EventHandler

class VideoSliderActions(
    private val actionHandler: EventHandler<SearchEvent2>,
    private val searchEventsFactory: SearchEventsFactory
){
    /**
     * videoList and video must both be assigned before selectVideo, because buildEventData reads
     * these lateinit fields.
     */
    lateinit var videoList: List<Video2>
    lateinit var video: Video2
    var searchTerm: String = ""
        set

    private fun buildEventData() = VideoSliderEventData(videoList, video, searchTerm)

    private fun actionOf(event: SearchEvent2): ActionWithHandler<SearchEvent2> {
        return ActionWithHandler(
            handler = actionHandler,
            event = event
        )
    }

    fun selectVideo(): ActionButton =
        actionOf(searchEventsFactory.selectVideoEvent(buildEventData()))

}
