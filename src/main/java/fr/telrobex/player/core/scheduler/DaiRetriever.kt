/*
 * Contract for fetching a nullable string for a video given optional FreeWheel consent, and for
 * polling a tracking URL for MediaTailor tracking data.
 */
package fr.telrobex.player.core.scheduler

import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.tracking.consent.FreeWheelConsent
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.webservice.model.mediatailor.MediaTailorTracking

@InternalApi
interface DaiRetriever {

    suspend fun retrieveDai(ftvVideo: FtvVideo, freewheelConsent: FreeWheelConsent?): String?

    suspend fun pollDai(trackingUrl: String): MediaTailorTracking?
}
