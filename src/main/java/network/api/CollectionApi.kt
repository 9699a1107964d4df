/*
 * Retrofit interface that fetches a collection by its id as a suspend GET, with platform and size
 * as query parameters.
 */
package network.api

import fr.telrobex.ftvapi.model.CollectionResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CollectionApi {
  @GET("/generic/collections/{id}")
  suspend fun getCollection(
    @Path("id") id: Long,
    @Query("platform") platform: String,
    @Query("size") size: String,
  ): CollectionResponse
}
