/*
 * Midroll tracking outcomes: a start before ads with estimates, a start after ads with actual and
 * estimated figures, a start without ads with a NoMidrollCause, or capping.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.ads.NoMidrollCause
import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class MidrollAction {
    class START_BEFORE_ADS(val estimatedAdsDuration: Int?, val estimatedAdNumber: Int?) : MidrollAction()
    /**
     * Only the estimated figures are nullable; the actual duration and ad number are always given.
     */
    class START_AFTER_ADS(
        val actualAdsDuration: Int,
        val actualAdNumber: Int,
        val estimatedAdsDuration: Int?,
        val estimatedAdNumber: Int?
    ) : MidrollAction()
    class START_WITHOUT_ADS(val noMidrollCause: NoMidrollCause) : MidrollAction()
    object ON_CAPPING : MidrollAction()
}
