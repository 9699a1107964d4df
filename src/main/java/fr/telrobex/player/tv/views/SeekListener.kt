/*
 * Callbacks for a seek gesture: its start, its stop, and a long press with a progress value.
 */
package fr.telrobex.player.tv.views

interface SeekListener {
    fun onStartSeeking()
    fun onStopSeeking()
    fun onLongPress(progress : Int)
}
