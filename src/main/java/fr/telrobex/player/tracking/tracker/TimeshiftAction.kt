/*
 * Sealed set of timeshift tracking events: seeks to a position, to live or to program start,
 * clicks on beginning or live, state changes, and the first program.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.state.TimeshiftState
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import fr.telrobex.player.webservice.model.highlights.Highlight

// region TIMESHIFT
@InternalApi
sealed class TimeshiftAction {
    /**
     * Holds both a percent and an absolute position. The highlight defaults to null, so callers
     * may leave it out.
     */
    class SEEK(val seekPercent: Int, val seekPosition: Int, val highlight: Highlight? = null) : TimeshiftAction()
    object SEEK_LIVE : TimeshiftAction()
    class SEEK_PROGRAM_START(val seekPosition: Int) : TimeshiftAction()
    object CLICK_BEGINNING : TimeshiftAction()
    object CLICK_LIVE : TimeshiftAction()
    /**
     * Both the state and the broadcast time may be null.
     */
    class STATE_CHANGE(val state: TimeshiftState?, val broadcastTime: BroadcastTime?) : TimeshiftAction()
    class FIRST_PROGRAM(val broadcastTime: BroadcastTime?) : TimeshiftAction()
}
