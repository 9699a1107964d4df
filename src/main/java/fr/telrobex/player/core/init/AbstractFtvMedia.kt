package fr.telrobex.player.core.init

import fr.telrobex.player.config.PlayOrigin

/**
 * Shared scaffolding for the built-in [FtvMedia] types. Carries the origin of the play.
 */
abstract class AbstractFtvMedia : FtvMedia {

    /**
     * Null until set; internal, so only code in this module can read or write it.
     */
    internal var playOrigin: PlayOrigin? = null
}
