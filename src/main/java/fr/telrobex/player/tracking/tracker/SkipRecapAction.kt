/*
 * Two recap-skip tracking events, SHOW and CLICK, with no attached data.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class SkipRecapAction {
    SHOW, CLICK
}
