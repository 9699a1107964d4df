/*
 * Sealed set of picture-in-picture tracking events: a start records its origin, while a stop or
 * app close records watch time in milliseconds.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.pip.PiPStartOrigin
import fr.telrobex.player.util.InternalApi

// region PiP
@InternalApi
sealed class PiPAction {
    class START(val origin: PiPStartOrigin) : PiPAction()
    class STOP(val watchTimeInMs: Long) : PiPAction()
    class CLOSE_APP(val watchTimeInMs: Long) : PiPAction()
}
// endregion
