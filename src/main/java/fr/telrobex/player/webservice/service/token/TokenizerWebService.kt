/*
 * Declares the tokenizer calls that exchange a video URL for a Token, plus a DRM token request.
 * getDefaultToken uses a fixed path on the service base URL. getToken targets a caller-supplied
 * URL. getDrmToken posts a TokenBody and returns the full Response, so the caller can check the
 * status. getService builds the client with caching off and passes DATE_FORMAT through as
 * dateFormat.
 */
package fr.telrobex.player.webservice.service.token

import android.content.Context
import fr.telrobex.player.util.RetrofitUtil
import fr.telrobex.player.webservice.model.gateway.TokenBody
import fr.telrobex.player.webservice.model.gateway.TokenResponse
import fr.telrobex.player.webservice.model.token.Token
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import retrofit2.http.Body

@JvmSuppressWildcards
interface TokenizerWebService {

    /**
     * encoded=true sends url unchanged, so it must already be percent-encoded, and a null url
     * drops the parameter. format defaults to json.
     */
    @GET("/esi/TA")
    suspend fun getDefaultToken(
        @Query(value = "url", encoded = true) url: String?,
        @Query("format") format: String = FORMAT_JSON
    ): Token

    /**
     * Call a dynamic [Url] to get a [Token]
     */
    @GET
    suspend fun getToken(
        @Url tokenUrl: String,
        @Query(value = "url", encoded = true) videoUrl: String?
    ): Token

    /**
     * Post request to get a DRM [TokenResponse]
     */
    @POST
    suspend fun getDrmToken(
        @Url url: String?,
        @Body tokenBody: TokenBody
    ): Response<TokenResponse>

    companion object {
        const val FORMAT_JSON = "json"

        private const val SERVICE_URL = "https://hdfauthftv-a.akamaihd.net/"
        private const val CONNECTION_TIMEOUT = 30000
        private const val SO_TIMEOUT = 20000
        // Day-month-year with a 24-hour clock and seconds.
        private const val DATE_FORMAT = "dd-MM-yyyy HH:mm:ss"

        fun getService(context: Context): TokenizerWebService {
            return RetrofitUtil.buildRestAdapter(
                context = context,
                endPoint = SERVICE_URL,
                connectionTimeout = CONNECTION_TIMEOUT,
                socketTimeout = SO_TIMEOUT,
                cacheEnabled = false,
                dateFormat = DATE_FORMAT
            ).create(TokenizerWebService::class.java)
        }
    }
}
