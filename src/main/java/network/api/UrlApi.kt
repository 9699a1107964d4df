/*
 * Fetches any URL and returns the raw response body, which the caller must close.
 */
package network.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface UrlApi {
  @GET
  suspend fun fetchUrl(@Url url: String): ResponseBody
}
