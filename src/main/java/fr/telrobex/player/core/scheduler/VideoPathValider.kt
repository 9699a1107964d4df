package fr.telrobex.player.core.scheduler

import fr.telrobex.player.core.init.FtvVideo

/**
 * Validates the access of the video.
 */
interface VideoPathValider {

    /**
     * In VideoPathValiderImpl, a normal return means the url answered 2xx. countryCode is only
     * used as an argument of the geo error.
     */
    fun valid(ftvVideo: FtvVideo, countryCode: String)
}
