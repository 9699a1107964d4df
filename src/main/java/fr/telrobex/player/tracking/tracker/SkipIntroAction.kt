package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

// region SKIP INTRO
@InternalApi
enum class SkipIntroAction {
    /**
     * Two values only, the same pair that SkipRecapAction declares.
     */
    SHOW, CLICK
}
// endregion
