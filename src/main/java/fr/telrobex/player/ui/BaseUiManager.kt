/*
 * Declares the lifecycle shared by UI managers: configure from attributes, attach to a parent
 * ViewGroup, add or remove controller items, enable with the controller hidden by default, disable
 * and release.
 */
package fr.telrobex.player.ui

import android.view.ViewGroup
import fr.telrobex.player.config.FtvPlayerAttrs

interface BaseUiManager {

    fun init(attrs: FtvPlayerAttrs)

    fun addControllerItem(controllerItem: FtvPlayerControllerItem)

    fun removeControllerItem(controllerItem: FtvPlayerControllerItem)

    fun setParent(viewGroup: ViewGroup)

    fun enable(showController: Boolean = false)

    fun disable()

    fun release()

}
