/*
 * Sends an uncached GET to check connectivity, to the configured base URL or else a public
 * fallback.
 */
package network.api

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface PingApi {
  @Headers("Cache-Control: no-cache")
  @GET
  suspend fun ping(@Url url: String = api.impl.ApiClientFactory.baseUrlSetting() ?: "https://www.google.com")
}
