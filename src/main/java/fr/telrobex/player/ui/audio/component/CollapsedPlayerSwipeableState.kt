/*
 * The three rest positions of the swipe, with signed values.
 */
package fr.telrobex.player.ui.audio.component

enum class CollapsedPlayerSwipeableState(val value: Int) {
    LEFT(-1),
    CENTER(0),
    RIGHT(1)
}
