/*
 * Enumerates seek tracking events: seek start and end, and backward or forward clicks, either
 * plain or from a gesture.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

// region SEEK
@InternalApi
enum class SeekAction {
    ON_START_SEEK, ON_END_SEEK, CLICK_BACKWARD, CLICK_FORWARD, CLICK_BACKWARD_FROM_GESTURE, CLICK_FORWARD_FROM_GESTURE
}
// endregion
