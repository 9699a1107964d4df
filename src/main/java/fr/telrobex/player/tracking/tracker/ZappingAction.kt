/*
 * Enumerates program-zapping tracking events: showing, scrolling or clicking AMORCE entries or
 * metadata, and opening metadata by click or swipe.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

// region PROGRAM ZAPPING
@InternalApi
enum class ZappingAction {
    SHOW_AMORCE,
    CLIC_SHOW_METADATA,
    SWIPE_SHOW_METADATA,
    SCROLL_AMORCE,
    SCROLL_METADATA,
    CLIC_AMORCE,
    CLIC_METADATA
}
// endregion
