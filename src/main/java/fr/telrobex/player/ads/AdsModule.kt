package fr.telrobex.player.ads

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.util.InternalApi

/** Gives the player its ads player and decides whether a preroll may be shown. */
@InternalApi
interface AdsModule {
    fun createPlayer(): AdsPlayer
    fun canShowPreroll(video: FtvVideo, isPiP: Boolean): CanShowPreroll
}
