/*
 * Callbacks from the end-of-video screen; TvRecommendationLayout calls onCurrentVideoClick for the
 * first card and onRecommendationClick with each card's own recommendation.
 */
package fr.telrobex.player.ui

import fr.telrobex.player.core.init.Recommendation

/**
 * Clicks on the end-of-video recommendation screen. The back-arrow and fullscreen buttons exist only
 * on the phone's screen, so the TV's listener leaves them as they are.
 */
interface InternalRecommendationListener {
    fun onCurrentVideoClick()
    fun onRecommendationClick(recommendation: Recommendation)
    fun getCustomPlayIcon(): Int?
    fun onBackArrowClick() {}
    fun onFullScreenClick() {}
}
