/*
 * Returns the country code from the geo web service response. Every failure is turned into an
 * FtvPlayerException, including a response with no usable code.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.NetworkUtil
import fr.telrobex.player.webservice.service.geo.GeoWebService
import java.net.UnknownHostException

@InternalApi
class GeoLocatorImpl(private val geoWebService: GeoWebService, private val context: Context) : GeoLocator {

    override suspend fun getUserCountryCode(): String {
        return try {
            // A null body or missing field yields an empty string, which the trailing ifEmpty
            // turns into GeoLocatorInvalidResponseError outside this try.
            geoWebService.edgeScape().body()?.reponse?.geoInfo?.countryCode ?: ""
        } catch (e: UnknownHostException) {
            // An unknown host while offline is reported as unresolved network access; while
            // connected, it is reported as an unknown host.
            if (!NetworkUtil.isConnected(context)) {
                throw FtvPlayerException(FtvPlayerError.NetworkAccessUnresolvedError, cause = e)
            }
            throw FtvPlayerException(FtvPlayerError.NetworkAccessUnknownHostError, cause = e)
        } catch (e: Exception) {
            throw FtvPlayerException(FtvPlayerError.UnknowError, cause = e)
        }
            .ifEmpty { throw FtvPlayerException(FtvPlayerError.GeoLocatorInvalidResponseError, cause = Exception()) }
    }

}
