/*
 * Error-related actions that tracking reports, from the error itself to the retries.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class ErrorAction {
    CLIC, ON_ERROR, RETRY_LIVE, ON_SHOW_RETRY
}
