/*
 * Three click callbacks that the play-again screen passes on to the UI manager.
 */
package fr.telrobex.player.ui

/** What the play-again screen asks of the UI manager. */
interface InternalPlayAgainListener {
    fun onPlayAgainClick()
    fun onBackArrowClick()
    fun onFullScreenClick()
}
