/*
 * Two zoom tracking events, ZOOM_IN and ZOOM_OUT, with no attached data.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class ZoomAction {
    ZOOM_IN, ZOOM_OUT
}
