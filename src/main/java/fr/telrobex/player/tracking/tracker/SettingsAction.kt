/*
 * Enumerates settings tracking events: showing the menu, and showing or clicking quality or speed.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class SettingsAction {
    SHOW_QUALITY, SHOW_SPEED, CLIC_QUALITY, CLIC_SPEED, SHOW
}
