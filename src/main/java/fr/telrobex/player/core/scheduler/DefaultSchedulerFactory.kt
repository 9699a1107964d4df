/*
 * Builds a SchedulerImpl wired with concrete helpers, each given its web service and a context. It
 * passes no DAI retriever and a fresh EpgRequestState.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context
import fr.telrobex.player.webservice.service.abtest.ABTestWebService
import fr.telrobex.player.webservice.service.gateway.GatewayWebService
import fr.telrobex.player.webservice.service.geo.GeoWebService
import fr.telrobex.player.webservice.service.token.TokenizerWebService

class DefaultSchedulerFactory : SchedulerFactory {
    /**
     * Inside this block, this is the application context, while GeoLocatorImpl and TokenizerImpl
     * receive the caller's context argument.
     */
    override fun createScheduler(context: Context): Scheduler = with (context.applicationContext) {
        SchedulerImpl(
            context = this,
            abTestRetriever = ABTestRetrieverImpl(ABTestWebService.getService(this), this),
            geoLocator = GeoLocatorImpl(GeoWebService.getService(this), context),
            contentRetriever = ContentRetrieverImpl(this, GatewayWebService.getService(this)),
            tokenizer = TokenizerImpl(TokenizerWebService.getService(this), context),
            videoPathValider = VideoPathValiderImpl(this),
            daiRetriever = null,
            epgRequestState = EpgRequestState(),
        )
    }
}
