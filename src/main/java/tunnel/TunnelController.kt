/*
 * Keeps the last submitted cards and lends them to the player through one listener object. The
 * listener maps the items on each request, so it always gives the latest submit's list. submit
 * stores the items first and then registers that same listener again. Before the first submit, the
 * player has not been given the listener.
 */
package tunnel

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.core.control.FtvRecommendationListener
import fr.telrobex.player.core.init.Recommendation

/**
 * The player's tunnel: the cards submitted last are what the player proposes when the video ends
 * (its recommendations screen).
 */
class TunnelController(private val player: FtvPlayer) {

    var items: List<TunnelItem> = emptyList()
        private set

    private val listener = object : FtvRecommendationListener {
        override fun getRecommendations(): List<Recommendation> = items.map { it.toRecommendation() }
    }

    fun submit(items: List<TunnelItem>) {
        this.items = items
        player.setRecommendationListener(listener)
    }

    /**
     * Only title, subtitle and image are filled; a card with no image address gives a null
     * imageUrl.
     */
    private fun TunnelItem.toRecommendation() = Recommendation(
        label = null,
        title = title,
        subTitle = subTitle,
        description = null,
        footer = null,
        programTitle = null,
        imageUrl = bitmap.url,
        backgroundImageUrl = null,
        csa = null,
        videoSession = null,
        origin = null,
    )
}
