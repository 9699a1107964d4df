/*
 * Holds the focused video group, its slider list and the search term, and turns them into action
 * buttons whose events come from SearchEventsFactory. Each button method snapshots the current
 * fields into a VideoGroupSliderEventData. The event therefore reflects the values at the moment
 * the button is built, not later changes.
 */
package search.tracking

import app.catalog.DeviceType
import app.catalog.MediaItem2
import ui.model.ActionButton
import ui.model.ActionWithHandler
import ui.model.EventHandler

class VideoGroupSliderActions(
    private val actionHandler: EventHandler<SearchEvent2>,
    private val searchEventsFactory: SearchEventsFactory
){
    /**
     * Both lateinit fields must be assigned before any action method runs, or buildEventData
     * throws UninitializedPropertyAccessException.
     */
    lateinit var videoGroupList: List<MediaItem2>
    lateinit var videoGroup: MediaItem2
    /**
     * Empty until assigned; it is copied into each event data snapshot.
     */
    var searchTerm: String = ""
        set

    /**
     * The snapshot's index is computed from these fields when it is built; for example, a group
     * missing from the list gives index -1.
     */
    private fun buildEventData() = VideoGroupSliderEventData(videoGroupList, videoGroup, searchTerm)

    private fun actionOf(event: SearchEvent2): ActionWithHandler<SearchEvent2> {
        return ActionWithHandler(
            handler = actionHandler,
            event = event
        )
    }

    fun playVideoGroup(): ActionButton =
        actionOf(searchEventsFactory.playVideoGroupEvent(buildEventData()))

    fun downloadVideoGroup(): ActionButton =
        actionOf(searchEventsFactory.selectVideoGroupEvent(buildEventData()))

    fun selectVideoGroupAction(): ActionButton =
        actionOf(searchEventsFactory.selectUnsearchedEvent(buildEventData()))

    fun selectProgram(deviceType: DeviceType, sliderTitle: String): ActionButton =
        actionOf(searchEventsFactory.selectProgramEvent(buildEventData(), deviceType, sliderTitle))

    fun selectUnavailable(): ActionButton =
        actionOf(searchEventsFactory.selectUnavailableEvent(buildEventData()))

}
