/*
 * Turns an optional floating-button config and a media group id into a display state. With no
 * config, or no campaign matching the id, the state is Hidden. Otherwise the matching campaign's
 * fields fill a Visible state, with one visual chosen at random and a click action taken from the
 * builder.
 */
package app.videogroup

import app.catalog.EntityId
import app.catalog.FloatingButtonConfig
import kotlin.random.Random

class FloatingButtonResolver(
    private val floatingButtonConfig: FloatingButtonConfig?,
    private val actionBuilder: VideoGroupActionBuilder,
) {

    /**
     * Resolving twice for the same id can return different visuals and always gives a new click
     * action instance.
     */
    fun resolve(
        mediaGroupId: EntityId,
    ): FloatingButtonState {
        val config = floatingButtonConfig
            ?: return FloatingButtonState.Hidden

        val visible = resolveVisible(config, mediaGroupId)
            ?: return FloatingButtonState.Hidden

        return visible
    }

    private fun resolveVisible(
        config: FloatingButtonConfig,
        mediaGroupId: EntityId,
    ): FloatingButtonState.Visible? {
        // Null when no campaign targets this id or when the targeting campaign has no
        // interactions.
        val campaign = config.findMatchingGroup(mediaGroupId)
            ?: return null

        return FloatingButtonState.Visible(
            mediaGroupId = mediaGroupId,
            accessibility = campaign.accessibility,
            text = campaign.text,
            textColor = campaign.textColor,
            backgroundColor = campaign.backgroundColor,
            visual = pickText(campaign.visuals),
            clickAction = actionBuilder.createAction(),
        )
    }

    /**
     * For a list of three visuals, Random.nextInt(0, 3) yields an index from 0 to 2, each equally
     * likely.
     */
    private fun pickText(
        list: List<String>,
    ): String? {
        // Random entry of the list, or null when the list is empty.
        return list.takeIf { it.isNotEmpty() }?.get(Random.nextInt(0, list.size))
    }
}
