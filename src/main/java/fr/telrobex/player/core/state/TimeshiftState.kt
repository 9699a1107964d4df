/*
 * Lists three timeshift states: LIVE, CURRENT_PROGRAM and BEFORE_PROGRAM.
 */
package fr.telrobex.player.core.state

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class TimeshiftState {
    LIVE,
    CURRENT_PROGRAM,
    BEFORE_PROGRAM
}
