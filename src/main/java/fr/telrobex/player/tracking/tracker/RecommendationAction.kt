/*
 * Sealed set of recommendation tracking events. The displayed and not-displayed cases carry a
 * count and an origin list, and only the not-displayed case adds a cause.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.video.NoRecommendationCause

sealed class RecommendationAction {
    class DISPLAYED(val number: Int, val origin: List<String>) : RecommendationAction()
    class NOT_DISPLAYED(val cause: NoRecommendationCause, val number: Int, val origin: List<String>) : RecommendationAction()
    /**
     * Tells whether play-again was triggered from the recommendation layout.
     */
    class PLAY_AGAIN(val fromRecommendationLayout: Boolean) : RecommendationAction()
    class CLICKED(val origin: String) : RecommendationAction()
}
