/*
 * Builds the season picker button for one media group and tags it with a dropdown tracking event
 * for the current season.
 */
package app.tracking.action

import app.catalog.MediaItem2
import app.catalog.Season
import lorsarel.internal.InteractionFactory
import ui.model.ActionButton

internal class SeasonDropdownActionFactory(
    private val executor: SeasonDropdownExecutor,
    private val lorsaRelEventFactory: InteractionFactory,
    private val videoGroup: MediaItem2
) {

    /**
     * Must be set before createSelectSeasonAction runs on a group with more than one season.
     * Otherwise reading it throws UninitializedPropertyAccessException.
     */
    lateinit var season: Season

    // No dropdown when the group has only one season.
    fun createSelectSeasonAction(): ActionButton? {
        // A group with zero seasons still gets the dropdown, since only a size of 1 returns null.
        // The event's program name uses the season title, then the group url, then an empty
        // string.
        return if (videoGroup.seasons.size == 1) null
        else SelectSeasonDropdownAction(
            executor = executor,
            event = lorsaRelEventFactory.createMiveZoDropdown(
                season = season,
                program = season.findTitle() ?: videoGroup.url.orEmpty()
            ),
            mediaGroup = videoGroup
        )
    }
}
