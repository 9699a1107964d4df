/*
 * Callback that receives the stop action from the player service.
 */
package fr.telrobex.player.service

internal interface OnServiceActionListener {
    fun onActionStop()
}
