/*
 * Declares one Retrofit call that fetches the A/B-test configuration JSON as a raw ResponseBody,
 * so the caller does the parsing. getService builds the client through RetrofitUtil against a
 * fixed base URL, with this service's own timeouts and cacheEnabled set to false.
 */
package fr.telrobex.player.webservice.service.abtest

import android.content.Context
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.RetrofitUtil
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

@InternalApi
@JvmSuppressWildcards
interface ABTestWebService {

    /**
     * The path has no leading slash and the base URL ends in one, so the path resolves beneath the
     * base path.
     */
    @GET("abtest/v1.json")
    suspend fun getABTest(): Response<ResponseBody>

    companion object {

        private const val SERVICE_URL = "https://staticftv-a.akamaihd.net/mobile-remote-config/"
        private const val CONNECTION_TIMEOUT = 20000
        private const val SO_TIMEOUT = 10000

        fun getService(context: Context): ABTestWebService =
            RetrofitUtil.buildRestAdapter(
                context = context,
                endPoint = SERVICE_URL,
                connectionTimeout = CONNECTION_TIMEOUT,
                socketTimeout = SO_TIMEOUT,
                cacheEnabled = false
            ).create(ABTestWebService::class.java)
    }
}
