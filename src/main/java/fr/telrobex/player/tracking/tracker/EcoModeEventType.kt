/*
 * Eco mode tracking events: a toggle with its new state, a Wi-Fi setting event, and a layout
 * display with a flag.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class EcoModeEventType {
    class ENABLE_DISABLE(val enable: Boolean) : EcoModeEventType()
    class WIFI_SETTING : EcoModeEventType()
    class LAYOUT_DISPLAYED(val enable: Boolean) : EcoModeEventType()
}
