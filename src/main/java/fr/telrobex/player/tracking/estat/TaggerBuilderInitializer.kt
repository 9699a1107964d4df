package fr.telrobex.player.tracking.estat

import android.content.Context
import app.analytics.EventBuilder
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre

/**
 * Initializes a [EventBuilder] for tracking a video
 *
 */
fun interface TaggerBuilderInitializer {
    /**
     * @return An initialized [EventBuilder], ready for use
     */
    fun initBuilder(
        context: Context,
        consentState: FtvConsent.ConsentState,
        infoOeuvre: InfoOeuvre
    ): EventBuilder
}
