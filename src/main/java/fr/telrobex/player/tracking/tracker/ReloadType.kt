/*
 * Two reload kinds for tracking, SHOW and CLIC, with no attached data.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class ReloadType {
    SHOW, CLIC
}
