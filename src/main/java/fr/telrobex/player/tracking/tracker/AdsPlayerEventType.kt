/*
 * Lists the preroll stages that an ads tracking event can report.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class AdsPlayerEventType {
    PREROLL_REQUEST,
    PREROLL_START,
    PREROLL_STARTED
}
