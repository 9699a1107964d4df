/*
 * Declares the gateway's REST endpoints as a Retrofit interface: video and audio metadata,
 * broadcast schedule segments, highlights, and a metadata call to an arbitrary URL. Calls go
 * through the companion's getService, which builds a Retrofit adapter with fixed timeouts and the
 * base URL of the configured environment, then makes an implementation of this interface. Each
 * endpoint is a suspend function returning a Retrofit Response, so HTTP error statuses come back
 * as a Response instead of being thrown, while network failures still throw.
 */
package fr.telrobex.player.webservice.service.gateway

import fr.telrobex.player.webservice.model.gateway.InfoOeuvre

import android.content.Context

import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.util.InternalApi
import fr.telrobex.player.util.RetrofitUtil
import fr.telrobex.player.webservice.model.gateway.TimeshiftSegment
import fr.telrobex.player.webservice.model.highlights.Highlight

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

@InternalApi
interface K7WebService {

    /**
     * With encoded = true, the id is placed in the path without percent-encoding, so any slash or
     * reserved character in it passes through unchanged. The Boolean queries are sent as "true" or
     * "false".
     */
    @GET("/videos/{video_id}")
    suspend fun getInfoOeuvreVideo(
            @Path(value = "video_id", encoded = true) path: String,
            @Query("connection_type") connectionType: String,
            @Query("capabilities") capability: String,
            @Query("player_version") playerVersion: String,
            @Query("app_version") appVersion: String,
            @Query("country_code") countryCode: String,
            @Query("os") os: String,
            @Query("os_version") osVersion: String,
            @Query("device") device: String,
            @Query("device_type") deviceType: String,
            @Query("screen_w") screenWidth: String,
            @Query("package_name") packageName: String,
            @Query("diffusion_mode") diffusionMode: String,
            @Query("support4k") isSupport4k: Boolean,
            @Query("offline") offline: Boolean
    ): Response<InfoOeuvre>

    /**
     * Sends a smaller set of parameters than the video call, with no capabilities, country code,
     * screen width, diffusion mode, 4K or offline flags.
     */
    @GET("/audio/{audio_id}")
    suspend fun getInfoOeuvreAudio(
            @Path(value = "audio_id", encoded = true) path: String,
            @Query("connection_type") connectionType: String,
            @Query("player_version") playerVersion: String,
            @Query("app_version") appVersion: String,
            @Query("os") os: String,
            @Query("os_version") osVersion: String,
            @Query("device") device: String,
            @Query("device_type") deviceType: String,
            @Query("package_name") packageName: String
    ): Response<InfoOeuvre>

    /**
     * Uses the same encoded id path rule as the video call, but returns the schedule as a list of
     * TimeshiftSegment.
     */
    @GET("/epg/{video_id}")
    suspend fun getBroadcastTime(
            @Path(value = "video_id", encoded = true) path: String,
            @Query("connection_type") connectionType: String,
            @Query("player_version") playerVersion: String,
            @Query("os") os: String,
            @Query("os_version") osVersion: String,
            @Query("device") device: String,
            @Query("device_type") deviceType: String,
            @Query("screen_w") screenWidth: String,
            @Query("package_name") packageName: String,
            @Query("diffusion_mode") diffusionMode: String,
            @Query("offline") offline: Boolean
    ): Response<ArrayList<TimeshiftSegment>>

    @GET
    suspend fun getCustomInfoOeuvre(
        @Url url: String,
        @Query("connection_type") connectionType: String,
        @Query("capabilities") capability: String,
        @Query("player_version") playerVersion: String,
        @Query("app_version") appVersion: String,
        @Query("country_code") countryCode: String,
        @Query("os") os: String,
        @Query("os_version") osVersion: String,
        @Query("device") device: String,
        @Query("device_type") deviceType: String,
        @Query("screen_w") screenWidth: String,
        @Query("package_name") packageName: String,
        @Query("diffusion_mode") diffusionMode: String,
        @Query("support4k") isSupport4k: Boolean,
        @Query("offline") offline: Boolean
    ): Response<InfoOeuvre>

    /**
     * This is the only endpoint that sends no query parameters, just the encoded id in the path.
     */
    @GET("/highlights/{video_id}")
    suspend fun getHighlights(
            @Path(value = "video_id", encoded = true) path: String
    ): Response<List<Highlight>>

    companion object {
        private const val CONNECTION_TIMEOUT = 30000
        private const val SO_TIMEOUT = 20000

        private const val PROD_SERVICE_URL = "https://prod.gateway.example"
        private const val PREPROD_SERVICE_URL = "https://preprod.gateway.example"
        private const val MOCK_SERVICE_URL = "https://mock.gateway.example"

        // Builds a new adapter on every call. The default url is evaluated at call time, so it
        // follows the environment configured at that moment.
        fun getService(context: Context, url: String = SERVICE_URL): K7WebService {
            val retrofit = RetrofitUtil.buildRestAdapter(context, url, CONNECTION_TIMEOUT, SO_TIMEOUT, false)
            return retrofit.create(K7WebService::class.java)
        }

        /**
         * Return the url of the webservice for the configured environment
         * @return string url of the webservice
         */
        private val SERVICE_URL: String
            get() {
                // Read each time the getter runs, so a later environment change affects only
                // services created afterwards.
                val environment = FtvPlayerConfiguration.environment
                // Used as an expression, this when must cover every Environment value, so a new
                // environment needs its own branch here.
                return when (environment) {
                    FtvPlayerConfiguration.Environment.PROD -> PROD_SERVICE_URL
                    FtvPlayerConfiguration.Environment.PREPROD -> PREPROD_SERVICE_URL
                    FtvPlayerConfiguration.Environment.MOCK -> MOCK_SERVICE_URL
                }
            }
    }
}
