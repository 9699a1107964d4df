package fr.telrobex.player.core.control

import fr.telrobex.player.core.init.Recommendation

interface FtvRecommendationListener {
    fun getRecommendations(): List<Recommendation>
    /**
     * Null by default, meaning no custom play icon is supplied.
     */
    fun getCustomPlayIcon(): Int? = null
}
