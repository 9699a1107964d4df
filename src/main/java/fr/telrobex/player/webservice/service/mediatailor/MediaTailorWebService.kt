/*
 * Declares a Retrofit interface for an ad-insertion service. One call posts a body to a session
 * URL and parses the init response. The other fetches ad tracking data from a URL. Both calls take
 * their full URL through @Url, so the companion's service URL is used only to resolve relative
 * ones. getService builds the adapter through RetrofitUtil with fixed connection and socket
 * timeouts.
 */
package fr.telrobex.player.webservice.service.mediatailor

import android.content.Context
import fr.telrobex.player.util.RetrofitUtil
import fr.telrobex.player.webservice.model.mediatailor.MediaTailorInitResponse
import fr.telrobex.player.webservice.model.mediatailor.MediaTailorTracking
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface MediaTailorWebService {

    @GET
    suspend fun getAds(@Url url: String): MediaTailorTracking

    @POST
    suspend fun getTrackingUrl(
        @Url url: String,
        @Query("User-Agent") userAgent: String,
        @Body body: RequestBody,
    ): MediaTailorInitResponse

    companion object {
        private const val CONNECTION_TIMEOUT = 30000
        private const val SO_TIMEOUT = 20000
        private const val SERVICE_URL = "https://mediatailor-account-id.mediatailor.eu-west-1.amazonaws.com/"

        fun getService(context: Context): MediaTailorWebService {
            val restAdapter =
                RetrofitUtil.buildRestAdapter(
                    context,
                    SERVICE_URL,
                    CONNECTION_TIMEOUT,
                    SO_TIMEOUT,
                    false
                )
            return restAdapter.create(MediaTailorWebService::class.java)
        }
    }
}
