package network.api

import retrofit2.http.GET
import retrofit2.http.Headers

interface PingApi {
  /**
   * no-cache makes the request go to the server instead of being answered from the HTTP cache.
   */
  @Headers("Cache-Control: no-cache")
  @GET("https://www.google.com")
  suspend fun ping()
}
