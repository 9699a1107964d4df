/*
 * Declares a Retrofit interface that sends one analytics event as a GET request. The full URL is
 * given on each call, and the site, client, visitor mode and consent values are sent as fixed
 * query parameters, with any extra pairs taken from a map. getService builds the adapter through
 * RetrofitUtil with fixed timeouts and a default base server.
 */
package fr.telrobex.player.webservice.service.analytics

import android.content.Context
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.RetrofitUtil
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

@InternalApi
interface AnalyticsWebService {

    companion object {
        private const val CONNECTION_TIMEOUT = 30000
        private const val SO_TIMEOUT = 20000

        private const val BASE_URL = "https://logs1238.xiti.com/"

        fun getService(context: Context, server: String = BASE_URL): AnalyticsWebService {
            val restAdapter =
                RetrofitUtil.buildRestAdapter(context, server, CONNECTION_TIMEOUT, SO_TIMEOUT, false)
            return restAdapter.create(AnalyticsWebService::class.java)
        }
    }

    @GET
    suspend fun tagEvent(
        @Url url: String,
        @Query("s") idSite: String,
        @Query("idclient") idClient: String,
        @Query("vm") visitorMode: String,
        @Query("vc") visitorConsent: String,
        @QueryMap optionalParams: Map<String, String>,
    )
}
