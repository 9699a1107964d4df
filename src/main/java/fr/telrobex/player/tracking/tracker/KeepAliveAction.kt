/*
 * Lists three internal keep-alive commands for the tracker: start, resume and cancel.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
internal enum class KeepAliveAction {
    START, RESUME, CANCEL
}
