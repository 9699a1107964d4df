/*
 * Declares the edge geolocation lookup, whose JSON body is converted into a nullable GeoResult.
 * getService picks the base URL at each call: a base-URL setting when present, otherwise the fixed
 * service URL. It applies this service's own timeouts and leaves RetrofitUtil's remaining
 * parameters at their defaults.
 */
package fr.telrobex.player.webservice.service.geo

import android.content.Context
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.RetrofitUtil
import fr.telrobex.player.webservice.model.geo.GeoResult
import retrofit2.Response
import retrofit2.http.GET

@InternalApi
@JvmSuppressWildcards
interface GeoWebService {

    @GET(value = "/ws/edgescape.json")
    suspend fun edgeScape(): Response<GeoResult?>

    companion object {

        private val SERVICE_URL = "https://geoftv-a.akamaihd.net"
        private const val CONNECTION_TIMEOUT = 20000
        private const val SO_TIMEOUT = 10000

        fun getService(context: Context): GeoWebService {
            return RetrofitUtil
                .buildRestAdapter(context, api.impl.ApiClientFactory.baseUrlSetting() ?: SERVICE_URL, CONNECTION_TIMEOUT, SO_TIMEOUT)
                .create(GeoWebService::class.java)
        }
    }
}
