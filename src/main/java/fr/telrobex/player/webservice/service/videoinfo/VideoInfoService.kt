/*
 * Declares a Retrofit interface that fetches the broadcast times of a video, and picks its base
 * URL from the player's configured environment. getService builds the adapter through RetrofitUtil
 * with fixed timeouts and passes on a date pattern. A Kotlin default argument is evaluated on each
 * call, so serviceUrl is read every time getService runs without an explicit url.
 */
package fr.telrobex.player.webservice.service.videoinfo

import android.content.Context
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.util.RetrofitUtil
import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface VideoInfoService {
    companion object {
        private const val CONNECTION_TIMEOUT = 30000
        private const val SO_TIMEOUT = 20000

        private const val PROD_SERVICE_URL = "https://video-info.prod.example"
        private const val PREPROD_SERVICE_URL = "https://video-info.preprod.example"
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:sZ"

        fun getService(context: Context, url: String = serviceUrl): VideoInfoService {
            val restAdapter = RetrofitUtil.buildRestAdapter(
                context,
                url,
                CONNECTION_TIMEOUT,
                SO_TIMEOUT,
                false,
                DATE_FORMAT
            )
            return restAdapter.create(VideoInfoService::class.java)
        }

        /**
         * Only PREPROD selects the preprod host; every other environment value falls back to
         * production.
         */
        private val serviceUrl: String
            get() {
                return when (FtvPlayerConfiguration.environment) {
                    FtvPlayerConfiguration.Environment.PREPROD -> PREPROD_SERVICE_URL
                    else -> PROD_SERVICE_URL
                }
            }
    }

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path on
     * the base URL. With encoded = true, videoID is inserted without URL-encoding. The Response
     * wrapper means a non-2xx status comes back for the caller to inspect instead of being thrown.
     */
    @GET("/epg/{video_id}")
    suspend fun getBroadcastTime(@Path(value = "video_id", encoded = true) videoID: String): Response<Array<BroadcastTime>>
}
