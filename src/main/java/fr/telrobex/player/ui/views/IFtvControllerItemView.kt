/*
 * Lets a view be told to recompute its dimensions, with no arguments.
 */
package fr.telrobex.player.ui.views

import fr.telrobex.player.util.InternalApi

@InternalApi
interface IFtvControllerItemView {
    fun updateDimensions()
}
