/*
 * Declares the gateway calls that fetch video information, highlights and broadcast-time segments.
 * The base URL comes from a base-URL setting when one is present, and otherwise from the
 * configured environment. getService uses that URL unless the caller passes another. The two
 * video-information calls return raw bodies for the caller to parse. Highlights and broadcast
 * times come back converted into typed lists.
 */
package fr.telrobex.player.webservice.service.gateway

import android.content.Context
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.config.FtvPlayerConfiguration.Environment
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.RetrofitUtil
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegment
import fr.telrobex.player.webservice.model.highlights.Highlight
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@InternalApi
interface GatewayWebService {

    companion object {
        private val PROD_SERVICE_URL = "https://k7.ftven.fr"
        private val PREPROD_SERVICE_URL = "https://k7.ftven-preprod.fr"
        private val MOCK_SERVICE_URL = "https://pure-cliffs-97392.herokuapp.com"

        private const val CONNECTION_TIMEOUT = 30000
        private const val SO_TIMEOUT = 20000

        /**
         * A getter, so it is recomputed on every read. The when needs no else branch because it
         * covers every Environment value.
         */
        private val SERVICE_URL
            get() = api.impl.ApiClientFactory.baseUrlSetting() ?: when (FtvPlayerConfiguration.environment) {
                Environment.PROD -> PROD_SERVICE_URL
                Environment.PREPROD -> PREPROD_SERVICE_URL
                Environment.MOCK -> MOCK_SERVICE_URL
            }

        /**
         * The default url is evaluated at each call, so a changed setting or environment applies
         * to the next service built.
         */
        fun getService(context: Context, url: String = SERVICE_URL): GatewayWebService {
            return RetrofitUtil
                .buildRestAdapter(context, url, CONNECTION_TIMEOUT, SO_TIMEOUT, false)
                .create(GatewayWebService::class.java)
        }
    }

    /**
     * encoded=true inserts videoId unescaped, so slashes or escapes in it reach the path as given.
     * The leading slash resolves from the host root, dropping any path on the base URL. Query
     * values passed as null are left out of the request.
     */
    @GET("/videos/{video_id}")
    suspend fun getInfosOeuvre(
        @Path(value = "video_id", encoded = true) videoId: String,
        @Query("connection_type") connectionType: String,
        @Query("player_version") formFactor: String,
        @Query("app_version") appVersion: String,
        @Query("country_code") encGeoLocInfo: String?,
        @Query("os") os: String,
        @Query("os_version") osVersion: String,
        @Query("device") deviceModel: String?,
        @Query("device_type") deviceType: String?,
        @Query("screen_w") deviceClassSize: String,
        @Query("package_name") packageName: String,
        @Query("diffusion_mode") deliveryMode: String?,
        @Query("support4k") is4kDevice: Boolean,
        @Query("offline") offline: Boolean,
    ): Response<ResponseBody>

    /**
     * Sends the same query set as getInfosOeuvre, but the address comes from url, which takes
     * precedence over the base URL.
     */
    @GET
    suspend fun getCustomInfosOeuvre(
        @Url url: String,
        @Query("connection_type") connectionType: String,
        @Query("player_version") formFactor: String,
        @Query("app_version") appVersion: String,
        @Query("country_code") encGeoLocInfo: String?,
        @Query("os") os: String,
        @Query("os_version") osVersion: String,
        @Query("device") deviceModel: String?,
        @Query("device_type") deviceType: String?,
        @Query("screen_w") deviceClassSize: String,
        @Query("package_name") packageName: String,
        @Query("diffusion_mode") deliveryMode: String?,
        @Query("support4k") is4kDevice: Boolean,
        @Query("offline") offline: Boolean,
    ): Response<ResponseBody>

    /**
     * Unlike the calls above, the body is converted into a list of Highlight.
     */
    @GET("/highlights/{video_id}")
    suspend fun getHighlights(
        @Path(value = "video_id", encoded = true) path: String,
    ): Response<List<Highlight>>

    /**
     * Uses the same unescaped video-id path. Unlike the information calls, it sends no
     * app_version, country_code or support4k.
     */
    @GET("/epg/{video_id}")
    suspend fun getBroadcastTime(
        @Path(value = "video_id", encoded = true) path: String,
        @Query("connection_type") connectionType: String,
        @Query("player_version") playerVersion: String,
        @Query("os") os: String,
        @Query("os_version") osVersion: String,
        @Query("device") device: String?,
        @Query("device_type") device_type: String?,
        @Query("screen_w") screenWidth: String,
        @Query("package_name") packageName: String,
        @Query("diffusion_mode") diffusionMode: String?,
        @Query("offline") offline: Boolean
    ): Response<ArrayList<TimeshiftSegment>>
}
